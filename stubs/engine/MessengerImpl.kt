// Stand-in for the engine's messenger under the facade's types: it hands on to the engine stand-in's
// binary messenger (task queues are not modelled: handlers run where the messenger calls them).
package engine

import common.RuntimeHandle
import io.flutter.plugin.common.BinaryMessenger
import messaging.ChannelHandler
import messaging.QueueOptions
import messaging.ReplyCallback
import java.nio.ByteBuffer

class MessengerImpl(private val messenger: BinaryMessenger) {
    fun send(channel: String?, message: ByteBuffer?, callback: ReplyCallback?) {
        messenger.send(channel!!, message, callback?.let { c -> BinaryMessenger.BinaryReply { c.reply(it) } })
    }

    fun setMessageHandler(channel: String?, handler: ChannelHandler?, taskQueue: RuntimeHandle?) {
        messenger.setMessageHandler(channel!!, handler?.let { h ->
            BinaryMessenger.BinaryMessageHandler { message, reply -> h.onMessage(message) { reply.reply(it) } }
        })
    }

    fun makeTaskQueue(options: QueueOptions): RuntimeHandle = object : RuntimeHandle {}
}
