/*
 * Checks ProtoEncoder's output against the protobuf wire format. Each field starts with a key byte
 * equal to the tag shifted left three bits plus a wire type: 0 for varints, 2 for length-prefixed
 * data and 5 for four little-endian bytes. Encoders are registered per class and write fields
 * through a ValueWriter. A nested object is written as a length-prefixed message using its own
 * class's encoder, and a missing encoder makes encode throw EncodingException.
 */
package app.auth

import com.google.firebase.encoders.EncodingException
import encoders.FieldDescriptor
import encoders.Handler2
import encoders.ValueWriter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import data.BinaryMessengerHolder
import unnamed.PathMerger

class ProtoEncoderTest {
    /**
     * Builds a field descriptor whose annotation carries the protobuf tag that the writer puts
     * into the key byte.
     */
    private fun field(name: String, tag: Int) = FieldDescriptor(name, PathMerger.register(PathMerger.createMap(Feature::class.java, FeatureEntry(tag, EncodingPolicy.DEFAULT))))

    private class Point(val x: Int, val y: Int)

    private val pointEncoder = object : Handler2 {
        override fun encode(value: Any?, context: Any?) {
            val point = value as Point
            (context as ValueWriter).add(field("x", 1), point.x).add(field("y", 2), point.y)
        }
    }

    /**
     * Writes the given fields in order, whatever value it is asked to encode.
     */
    private fun messageEncoder(vararg fields: Pair<FieldDescriptor, Any?>) = object : Handler2 {
        override fun encode(value: Any?, context: Any?) {
            for ((descriptor, v) in fields) (context as ValueWriter).add(descriptor, v)
        }
    }

    @Test
    fun registeredEncoderWritesTheMessageBytes() {
        val encoder = ProtoEncoder()
        encoder.registerEncoder(Message2::class.java, messageEncoder(field("name", 1) to "hi", field("score", 3) to 0.5f))
        // 0x0A is tag 1 with type 2, followed by length 2 and the bytes of hi; 0x1D is tag 3 with
        // type 5, followed by the bits of 0.5f, 0x3F000000, low byte first.
        assertArrayEquals(
            byteArrayOf(0x0A, 2, 'h'.code.toByte(), 'i'.code.toByte(), 0x1D, 0, 0, 0, 0x3F),
            encoder.encode(Message2()),
        )
    }

    @Test
    fun nestedMessagesUseTheEncoderOfTheirClass() {
        val encoder = ProtoEncoder()
        encoder.registerEncoder(Point::class.java, pointEncoder)
        encoder.registerEncoder(Message2::class.java, messageEncoder(field("at", 2) to Point(3, 150)))
        // 0x12 is tag 2 with type 2 and a 5-byte body: x as 0x08 3, then y as 0x10 followed by 150
        // in varint form, 0x96 0x01, because 150 is 22 plus 128 times 1.
        assertArrayEquals(byteArrayOf(0x12, 5, 0x08, 3, 0x10, 0x96.toByte(), 1), encoder.encode(Message2()))
    }

    @Test
    fun noEncoderForTheMessageThrows() {
        val e = assertThrows(EncodingException::class.java) { ProtoEncoder().encode(Message2()) }
        assertEquals("No encoder for class app.auth.Message2", e.message)
    }

    @Test
    fun aNestedValueWithNoEncoderFallsBackAndThrows() {
        val encoder = ProtoEncoder()
        encoder.registerEncoder(Message2::class.java, messageEncoder(field("at", 2) to Point(1, 2)))
        val e = assertThrows(EncodingException::class.java) { encoder.encode(Message2()) }
        // The error names the nested type, not the message class that contains it.
        assertEquals("Couldn't find encoder for type app.auth.ProtoEncoderTest.Point", e.message)
    }

    @Test
    fun registeringAnObjectEncoderDropsTheValueEncoder() {
        // The three arguments are the object encoders, the value encoders and the config; the
        // value encoders are prefilled so the test can see the entry for Point removed.
        val encoder = ProtoEncoder(HashMap<Any, Any>(), hashMapOf<Any, Any>(Point::class.java to "value encoder"), ProtoEncoder.DEFAULT_CONFIG)
        // registerEncoder returns the encoder itself, so calls can be chained.
        assertSame(encoder, encoder.registerEncoder(Point::class.java, pointEncoder))
        assertEquals(pointEncoder, encoder.objectEncoders[Point::class.java])
        assertEquals(false, encoder.valueEncoders.containsKey(Point::class.java))
    }

    @Test
    fun theEncodersWithoutABodyAlwaysThrow() {
        val encoders: List<encoders.Encoder> = listOf(
            FeatureRegistryA.INSTANCE, FeatureRegistryH.INSTANCE, FiveKeyBinder.INSTANCE, FourEntryRegistrar.INSTANCE,
            OneEntryRegistrar.INSTANCE, SevenEntryRegistrar.INSTANCE, SixKeyBinder.INSTANCE, ThreeKeyBinderA.INSTANCE,
            ThrowingEncoderRegistrarA.INSTANCE, TwoEntryBRegistrar.INSTANCE, TwoKeyBinderD.INSTANCE,
            UnsupportedCodecA.INSTANCE, UnsupportedCodecL.INSTANCE,
        )
        for (encoder in encoders) {
            val encoding = ProtoEncoder().apply { registerEncoder(Message2::class.java, encoder as Handler2) }
            assertThrows(UnsupportedOperationException::class.java) { encoding.encode(Message2()) }
        }
    }

    @Test
    fun registeredEncodersWriteTheirFieldsUnderTheirTags() {
        val encoder = ProtoEncoder()
        encoder.registerEncoder(FloatBounds::class.java, BoundingBoxWriter.INSTANCE)
        encoder.registerEncoder(FormatHolder::class.java, FormatCodec.INSTANCE)
        val bounds = FloatBounds(BinaryMessengerHolder().apply { first = 1f; second = 2f; third = 3f; fourth = 4f; fifth = 0.5f })
        // A fixed32 field: a key byte with wire type 5, then the float's bits low byte first.
        fun fixed32(tag: Int, bits: Int) = byteArrayOf((tag shl 3 or 5).toByte(), bits.toByte(), (bits shr 8).toByte(), (bits shr 16).toByte(), (bits shr 24).toByte())
        encoder.registerEncoder(Message2::class.java, messageEncoder(field("box", 1) to bounds, field("format", 2) to FormatHolder(7)))
        // The box is 25 bytes: five fields of five bytes each, for 1f, 2f, 3f, 4f and 0.5f. The
        // format holder follows as tag 2, with one varint field holding 7.
        assertArrayEquals(byteArrayOf(0x0A, 25) + fixed32(1, 0x3f800000) + fixed32(2, 0x40000000) + fixed32(3, 0x40400000) +
            fixed32(4, 0x40800000) + fixed32(5, 0x3f000000) + byteArrayOf(0x12, 2, 0x08, 7), encoder.encode(Message2()))
    }
}
