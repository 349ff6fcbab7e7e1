/*
 * Checks that ApiMessageCodec encodes and decodes the WireEnum types and reads hand-built buffers.
 * tagged writes a type byte and then fill's payload into a native-order buffer, so decoding can be
 * tested from raw bytes. A codec built with 0 is expected to reject enums in both directions.
 */
package app.plugin

import app.messages.WireEnum129
import app.messages.WireEnum130
import app.messages.WireEnum131
import app.messages.WireEnum132
import app.messages.WireEnum133
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ApiMessageCodecTest {
    private val codec = ApiMessageCodec(1)

    /**
     * The buffer is flipped after filling, so the decoder reads from the tag byte up to the last
     * byte written.
     */
    private fun tagged(tag: Int, fill: ByteBuffer.() -> Unit): ByteBuffer =
        ByteBuffer.allocate(16).order(ByteOrder.nativeOrder()).put(tag.toByte()).apply(fill).flip()

    @Test
    fun eachEnumReadsBackAsTheSameValue() {
        val values = listOf(WireEnum129.SECOND, WireEnum130.FIRST, WireEnum131.SECOND, WireEnum132.SECOND,
            WireEnum133.SECOND, "x", 5L)
        // The list mixes enums with a string and a Long, so the codec's non-enum values must
        // round-trip too.
        assertEquals(values, codec.decodeMessage(codec.encodeMessage(values)))
    }

    @Test
    fun rawValuesAndUnknownTypes() {
        // The Dart side may send the raw value as a 64-bit int.
        assertEquals(WireEnum131.SECOND, codec.decodeMessage(tagged(131) { put(4).putLong(1) }))
        // This raw value is expected to decode to null rather than throw.
        assertNull(codec.decodeMessage(tagged(129) { put(3).putInt(7) }))
        // A tag with no known type makes decoding throw IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { codec.decodeMessage(tagged(140) {}) }
        // The same enums that ApiMessageCodec(1) handles are rejected by ApiMessageCodec(0), both
        // when encoding and when decoding.
        assertThrows(IllegalArgumentException::class.java) { ApiMessageCodec(0).encodeMessage(WireEnum129.FIRST) }
        assertThrows(IllegalArgumentException::class.java) { ApiMessageCodec(0).decodeMessage(tagged(129) { put(3).putInt(0) }) }
    }
}
