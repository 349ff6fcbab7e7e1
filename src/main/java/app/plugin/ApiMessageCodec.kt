/*
 * Extends Flutter's standard message codec so five enum types travel as custom type tags 129 to
 * 133, each followed by the enum's raw value, while a kind of 0 keeps only the standard encoding.
 * Reading decodes the number after the tag and returns the entry whose raw value matches it; a
 * null payload or an unmatched value yields null instead of an error. Writing does the same steps
 * in reverse: it writes the tag byte, then writes the raw value through writeValue so the standard
 * codec encodes it.
 */
package app.plugin

import app.messages.WireEnum129
import app.messages.WireEnum130
import app.messages.WireEnum131
import app.messages.WireEnum132
import app.messages.WireEnum133
import io.flutter.plugin.common.StandardMessageCodec

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * The sending and receiving codecs must use the same kind, since only a nonzero kind reads or
 * writes the custom tags.
 */
open class ApiMessageCodec(val kind: Int) : StandardMessageCodec() {

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        // Kind 0 adds no custom types.
        if (kind == 0) return super.readValueOfType(type, buffer)
        // Each custom tag is followed by the enum's raw value, decoded as a standard Int or Long.
        return when (type) {
            129.toByte() -> {
                (readValue(buffer) as Number?)?.let {
                    // firstOrNull makes an unknown raw value decode to null rather than throw.
                    WireEnum129.entries.firstOrNull { entry ->
                        entry.raw == it.toInt()
                    }
                }
            }
            130.toByte() -> {
                (readValue(buffer) as Number?)?.let {
                    WireEnum130.entries.firstOrNull { entry ->
                        entry.raw == it.toInt()
                    }
                }
            }
            131.toByte() -> {
                (readValue(buffer) as Number?)?.let {
                    WireEnum131.entries.firstOrNull { entry ->
                        entry.raw == it.toInt()
                    }
                }
            }
            132.toByte() -> {
                (readValue(buffer) as Number?)?.let {
                    WireEnum132.entries.firstOrNull { entry ->
                        entry.raw == it.toInt()
                    }
                }
            }
            133.toByte() -> {
                (readValue(buffer) as Number?)?.let {
                    WireEnum133.entries.firstOrNull { entry ->
                        entry.raw == it.toInt()
                    }
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        if (kind == 0) {
            super.writeValue(stream, value)
            return
        }
        // Each branch writes the tag before the value because readValueOfType receives the tag
        // byte first and only then calls readValue for the payload.
        when (value) {
            is WireEnum129 -> {
                // write keeps the low 8 bits, so 129 becomes the byte that 129.toByte() (-127)
                // matches when reading.
                stream.write(129)
                writeValue(stream, value.raw)
            }
            is WireEnum130 -> {
                stream.write(130)
                writeValue(stream, value.raw)
            }
            is WireEnum131 -> {
                stream.write(131)
                writeValue(stream, value.raw)
            }
            is WireEnum132 -> {
                stream.write(132)
                writeValue(stream, value.raw)
            }
            is WireEnum133 -> {
                stream.write(133)
                writeValue(stream, value.raw)
            }
            else -> super.writeValue(stream, value)
        }
    }
}
