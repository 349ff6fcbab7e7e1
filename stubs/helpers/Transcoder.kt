// Stand-ins, which no registry serves: the media transcoder's check for a cancelled (interrupted) run,
// and a library's pending call.
package helpers

object CancellationChecks {
    @JvmStatic
    fun isCanceled(error: Throwable?): Boolean =
        error != null && (error is InterruptedException || isCanceled(error.cause))
}

class PendingCall(@JvmField val value: Any?)
