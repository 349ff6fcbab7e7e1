// Stand-in for the compiled-form names of kotlinx's channels (channels.*): a producer's send channel and the
// outcome of a send, over the real kotlinx channel; and a plugin's channel holder.
package channels

import kotlinx.coroutines.channels.SendChannel

class ValueChannel(@JvmField val channel: SendChannel<Any?>) {
    /** Sends without waiting: a [ChannelOutcome], or a [ChannelFailure] when the buffer is full or closed. */
    fun trySendValue(value: Any?): Any {
        val result = channel.trySend(value)
        return if (result.isSuccess) ChannelOutcome(value) else ChannelFailure(result.exceptionOrNull())
    }
}

class ChannelProducer(@JvmField val channel: ValueChannel)

class ChannelFailure(@JvmField val cause: Throwable?)

class ChannelOutcome(@JvmField val holder: Any?)

/** Sends [value] on the producer's channel, waiting while the buffer is full. */
class BlockingSend(private val producer: ChannelProducer, private val value: Any?, private val continuation: Any?) {
    suspend fun run(): ChannelOutcome {
        producer.channel.channel.send(value)
        return ChannelOutcome(value)
    }
}

class PluginChannel(@JvmField val messenger: Any?)
