// Stand-in for the Flutter engine's binary messenger facade types under the names the messenger wrapper uses,
// which no registry serves; the barcode library's logging value holder.
package messaging

import common.RuntimeHandle
import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer

class QueueOptions

interface MessageBus {
    fun send(channelName: String?, message: ByteBuffer?)
    fun send(channel: String?, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?)
    fun setMessageHandler(channel: String?, message: BinaryMessenger.BinaryMessageHandler?)
    fun setMessageHandler(channel: String?, message: BinaryMessenger.BinaryMessageHandler?, callback: RuntimeHandle?)
    fun retrieveResult(): RuntimeHandle?
}

class BinaryMessengerHolder {
    @JvmField var value: Any? = null
}
