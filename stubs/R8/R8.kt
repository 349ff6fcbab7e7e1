// The Flutter channel types under their other names (the engine stand-in's types): method call,
// handler, result, the message codec, and a binary message handler.
package R8

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import java.nio.ByteBuffer

typealias n_2 = io.flutter.plugin.common.MethodCall
typealias o_2 = io.flutter.plugin.common.MethodChannel.MethodCallHandler
typealias p_2 = io.flutter.plugin.common.MethodChannel.Result

/** A binary message handler that takes its message as [y]. */
interface d_2 : BinaryMessenger.BinaryMessageHandler {
    fun y(buffer: ByteBuffer, reply: BinaryMessenger.BinaryReply)

    override fun onMessage(message: ByteBuffer?, reply: BinaryMessenger.BinaryReply) =
        y(message ?: ByteBuffer.allocate(0), reply)
}

/** The standard message codec. */
object y_2 {
    fun c(buffer: ByteBuffer): Any? = StandardMessageCodec.INSTANCE.decodeMessage(buffer)

    fun b(message: Any?): ByteBuffer? = StandardMessageCodec.INSTANCE.encodeMessage(message)
}
