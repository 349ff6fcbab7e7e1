// Stand-in for the logging library's shaded protobuf field property (tag and int encoding, under two names), its
// fallback encoder and the value types that its messages name. The wire format is the served
// firebase-encoders-proto's (see ProtoWriter.java beside this file).
package app.auth

import com.google.firebase.encoders.EncodingException

/** The protobuf property of a field: its tag and int encoding. */
interface Feature {
    val tag: Int
    val intEncoding: Enum<*>
}

enum class EncodingPolicy { DEFAULT, SIGNED, FIXED }

class FeatureEntry(override val tag: Int, override val intEncoding: EncodingPolicy) : Feature

interface EncoderMarker : Feature

enum class EncodingMode { DEFAULT, SIGNED, FIXED }

class EncoderRegistration(override val tag: Int, override val intEncoding: EncodingMode) : EncoderMarker

/** The fallback object encoder: a value of a class with no encoder can't be written. */
class ValueEncoderConfig(val kind: Int) : encoders.Handler2 {
    override fun encode(value: Any?, context: Any?) {
        throw EncodingException("Couldn't find encoder for type " + value?.javaClass?.canonicalName)
    }
}

/** The root log message: a logged event's name, session key and payload. */
class Message2(@JvmField val name: Any? = null, @JvmField val sessionKey: Long = 0, @JvmField val payload: Any? = null)

class FormatHolder(@JvmField val format: Int?)

class Credential

class FormatOption
