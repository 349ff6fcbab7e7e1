// Stand-in for the crash reporter's entry point, which no registry serves: one instance and its core, with its
// files in the app's files folder (the context the crash reporting plugin was attached with).
package app.reporting

class CrashReporter private constructor() {
    @JvmField val core = crashlytics.CrashReporter(java.io.File(app.crash.CrashlyticsBridge.appContext!!.filesDir, ".crashlytics"))

    companion object {
        private val shared by lazy { CrashReporter() }

        @JvmStatic
        fun getInstance(): CrashReporter = shared
    }
}
