/*
 * Runs a queued call and settles its task, checking the cancellation token both before and after
 * the call, so a call cancelled in time never runs and one cancelled while running has its result
 * dropped.
 */
package statement.cache

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Callable

/** A queued model call: runs [callable] unless cancelled first, and completes [completion] with its result or error. */
class UpdateMetricsContinuation(
    private val resource: StatementCache,
    private val token: CancellationToken?,
    private val source: CancellationTokenSource,
    private val callable: Callable<*>?,
    private val completion: TaskCompletionSource<Any?>,
) : Runnable {
    override fun run() {
        if (token?.isCancellationRequested == true) {
            source.cancel()
            return
        }
        try {
            val result = callable!!.call()
            if (token?.isCancellationRequested == true) source.cancel() else completion.setResult(result)
        } catch (e: Exception) {
            // trySetException does not throw if the task is already settled, for example after a
            // cancellation.
            completion.trySetException(e)
        }
    }
}
