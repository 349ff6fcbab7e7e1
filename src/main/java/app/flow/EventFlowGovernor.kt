package app.flow

import app.queue.BlockQueue

/** Runs the dispatcher's work one block at a time, in submission order. */
class EventFlowGovernor(private val queue: BlockQueue) {
    fun submit(block: suspend () -> Unit) = queue.submit(block)
}
