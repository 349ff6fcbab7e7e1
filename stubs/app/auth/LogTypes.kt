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

/** The root log message. */
class Message2

class FormatHolder(@JvmField val format: Int?)

class Credential

class FormatOption
