package app.queue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/** Runs the submitted blocks one at a time, in submission order, in [scope]. */
class BlockQueue(scope: CoroutineScope) {
    private val blocks = Channel<suspend () -> Unit>(Channel.UNLIMITED)

    init {
        scope.launch { for (block in blocks) block() }
    }

    fun submit(block: suspend () -> Unit) {
        blocks.trySend(block)
    }
}
