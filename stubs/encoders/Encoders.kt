// Stand-in for the logging library's shaded copy of the object-encoder API (no registry serves these names; the
// wire format is written by the served firebase-encoders-proto, see stubs/app/auth/ProtoWriter.java).
package encoders

import java.io.IOException

interface Encoder {
    @Throws(IOException::class)
    fun encode(value: Any?, context: Any?)
}

/** An object encoder: writes the fields of a value into a [ValueWriter]. */
interface Handler2 : Encoder

/** A named field with its properties (the protobuf tag among them). */
open class FieldDescriptor(@JvmField val name: String, @JvmField val properties: Map<*, *>)

interface ValueWriter {
    @Throws(IOException::class)
    fun add(descriptor: FieldDescriptor, value: Any?): ValueWriter
}
