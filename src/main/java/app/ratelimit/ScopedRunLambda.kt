/*
 * Submits a suspending block to the holder's target, cast to BlockQueue, inside a new coroutine
 * scope.
 */
package app.ratelimit

import app.queue.BlockQueue
import app.work.WorkHolder
import kotlinx.coroutines.coroutineScope

internal class ScopedRunLambda(private val holder: WorkHolder) {
    suspend fun runScoped(block: suspend () -> Unit) {
        coroutineScope {
            (holder.target as BlockQueue).submit(block)
        }
    }
}
