/*
 * Converts a two-dimensional animation vector to a packed Long and back, and checks that an
 * IntOffset passes through its converter unchanged.
 */
package app.bridge2

import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.unit.IntOffset
import org.junit.Assert.assertEquals
import org.junit.Test

class VectorConvertersTest {
    @Test
    fun packedPairRoundTripsThroughTheVector() {
        val packed = VectorConverters.sizeConverter(AnimationVector2D(1.5f, -2f))
        // The IEEE bits of 1.5f (0x3FC00000) fill the high 32 bits and those of -2f (0xC0000000)
        // the low 32.
        assertEquals(0x3FC00000_C0000000L, packed.packed)
        val vector = VectorConverters.offsetConverter(packed)
        assertEquals(1.5f, vector.v1)
        assertEquals(-2f, vector.v2)
        assertEquals(IntOffset(7, 9), VectorConverters.intOffsetConverter(IntOffset(7, 9)))
    }
}
