// Stand-in for the crash reporter's entry point, which no registry serves: one instance and its core.
package app.reporting

class CrashReporter private constructor() {
    @JvmField val core = crashlytics.CrashReporter()

    companion object {
        private val shared by lazy { CrashReporter() }

        @JvmStatic
        fun getInstance(): CrashReporter = shared
    }
}
