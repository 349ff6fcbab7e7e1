// A binary message handler under its shrunk name (over the engine stand-in's types).
package R8

import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer

/** A binary message handler that takes its message as [y]. */
interface d_2 : BinaryMessenger.BinaryMessageHandler {
    fun y(buffer: ByteBuffer, reply: BinaryMessenger.BinaryReply)

    override fun onMessage(message: ByteBuffer?, reply: BinaryMessenger.BinaryReply) =
        y(message ?: ByteBuffer.allocate(0), reply)
}
