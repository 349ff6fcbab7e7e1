// Twin of the first-commit app/auth/WorkerRunnable.kt (brought in by issue 14), with only the primary
// constructor that issue 13's tests use; to be dropped when issue 14's class is in the build.
package app.auth

class WorkerRunnable(val kind: Int, var payload: Any?, val target: Any?) : Runnable {
    override fun run() {
        (target as? Runnable)?.run()
    }
}
