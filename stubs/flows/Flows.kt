// Stand-in for the data store's actor queue (flows.*): a buffered channel of messages and the handler of the
// messages that were never delivered.
package flows

import kotlinx.coroutines.channels.Channel

class MessageBuffer(@JvmField val channel: Channel<Any?> = Channel(Channel.UNLIMITED)) {
    fun close(cancel: Boolean, cause: Throwable?) = channel.close(cause)

    /** The next message, or null when there is none. */
    fun poll(): Any? = channel.tryReceive().getOrNull()
}

class BufferedProducer(@JvmField val buffer: MessageBuffer)

fun interface UndeliveredHandler {
    fun onUndelivered(message: Any, cause: Throwable?)

    companion object {
        /** Completes an undelivered message's waiting reply with the cause. */
        var instance = UndeliveredHandler { message, cause ->
            (message as? kotlinx.coroutines.CompletableDeferred<*>)?.completeExceptionally(cause ?: java.util.concurrent.CancellationException("Undelivered"))
        }
    }
}
