// Stand-in names for the Flutter engine's binary messenger, which no registry serves, and its facade types
// under the names the messenger wrapper uses; the barcode library's logging value holder.
package messaging

import common.RuntimeHandle
import java.nio.ByteBuffer

typealias BinaryMessenger = io.flutter.plugin.common.BinaryMessenger

typealias ReplyCallback = io.flutter.plugin.common.BinaryMessenger.BinaryReply

typealias ChannelHandler = io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler

class QueueOptions

interface MessageBus {
    fun send(channelName: String?, message: ByteBuffer?)
    fun send(channel: String?, message: ByteBuffer?, callback: ReplyCallback?)
    fun setMessageHandler(channel: String?, message: ChannelHandler?)
    fun setMessageHandler(channel: String?, message: ChannelHandler?, callback: RuntimeHandle?)
    fun retrieveResult(): RuntimeHandle?
}

class BinaryMessengerHolder {
    @JvmField var value: Any? = null
}
