// Stand-in for the engine's messenger under the facade's types: it hands on to the engine stand-in's
// binary messenger (task queues are not modelled: handlers run where the messenger calls them).
package engine

import common.RuntimeHandle
import io.flutter.plugin.common.BinaryMessenger
import messaging.QueueOptions
import java.nio.ByteBuffer

class MessengerImpl(private val messenger: BinaryMessenger) {
    fun send(channel: String?, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
        messenger.send(channel!!, message, callback)
    }

    fun setMessageHandler(channel: String?, handler: BinaryMessenger.BinaryMessageHandler?, taskQueue: RuntimeHandle?) {
        messenger.setMessageHandler(channel!!, handler)
    }

    fun makeTaskQueue(options: QueueOptions): RuntimeHandle = object : RuntimeHandle {}
}
