/*
 * Passes each command to the wrapped executor; if it refuses, the call's task is cancelled when
 * cancellation was already requested, or else failed with the refusal, and the refusal is still
 * rethrown.
 */
package statement.cache

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

/** Runs a queued model call on [executor]; a rejected call cancels or fails the call's task. */
class MetricsMapper(
    private val executor: Executor?,
    private val token: CancellationToken?,
    private val source: CancellationTokenSource,
    private val completion: TaskCompletionSource<*>,
) : Executor {
    override fun execute(command: Runnable) {
        try {
            executor!!.execute(command)
        } catch (e: RejectedExecutionException) {
            // trySetException leaves an already completed task untouched instead of throwing, so
            // the rethrow below is what the submitter sees.
            if (token?.isCancellationRequested == true) source.cancel() else completion.trySetException(e)
            throw e
        }
    }
}
