/*
 * Exercises how Color packs its components: sRGB colors built from an ARGB integer, the named
 * constants, colors in other spaces, and conversion between spaces. It also covers the Half helper
 * that turns 16-bit halves into floats and back, including signed zero, NaN, overflow, underflow
 * and rounding.
 */
package app.ui

import app.colorspace.ColorSpaces
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ColorTest {
    /**
     * Compares each channel within delta. The default 1e-6 suits exact 8-bit values, and looser
     * deltas are passed for converted colors.
     */
    private fun assertRgba(c: Color, r: Float, g: Float, b: Float, a: Float, delta: Float = 1e-6f) {
        assertEquals(r, c.getRed(), delta)
        assertEquals(g, c.getGreen(), delta)
        assertEquals(b, c.getBlue(), delta)
        assertEquals(a, c.getAlpha(), delta)
    }

    @Test
    fun argbReadsBackItsComponents() {
        // 0x80884422 splits as alpha 0x80, red 0x88, green 0x44 and blue 0x22. So red reads back
        // 136/255 = 0.53333336 and alpha 128/255 = 0.5019608, matching the toString below.
        val c = Color(0x80884422)
        assertRgba(c, 0x88 / 255f, 0x44 / 255f, 0x22 / 255f, 0x80 / 255f)
        assertSame(ColorSpaces.Srgb, c.colorSpace)
        assertEquals("Color(0.53333336, 0.26666668, 0.13333334, 0.5019608, sRGB IEC61966-2.1)", c.toString())
        assertRgba(c.copy(alpha = 1f), 0x88 / 255f, 0x44 / 255f, 0x22 / 255f, 1f)
    }

    @Test
    fun constantsHaveTheirLiteralValues() {
        assertEquals(0UL, Color.Transparent.value)
        // Black's ARGB 0xFF000000 sits in the upper 32 bits of the packed value, leaving the lower
        // half zero.
        assertEquals(0xFF000000UL shl 32, Color.Black.value)
        assertRgba(Color.White, 1f, 1f, 1f, 1f)
        assertRgba(Color.Yellow, 1f, 1f, 0f, 1f)
        assertRgba(Color.Magenta, 1f, 0f, 1f, 1f)
        assertRgba(Color.Gray, 0x88 / 255f, 0x88 / 255f, 0x88 / 255f, 1f)
        assertEquals(0f, Color.Unspecified.getAlpha())
        assertSame(ColorSpaces.Unspecified, Color.Unspecified.colorSpace)
    }

    @Test
    fun otherSpacesKeepHalfFloatComponents() {
        val extended = ColorSpaces.colorSpacesArray[2]
        val c = Color(0.5f, -0.25f, 2f, 0.5f, extended)
        assertSame(extended, c.colorSpace)
        // Out-of-range components -0.25 and 2 survive in this space. Alpha comes back as 512/1023
        // rather than 0.5, as if held in 1023 steps, where 0.5 × 1023 = 511.5 lands on 512.
        assertRgba(c, 0.5f, -0.25f, 2f, 512f / 1023f)
    }

    @Test
    fun convertsBetweenSpaces() {
        assertEquals(Color.Red.value, Color.Red.convert(ColorSpaces.Srgb).value)
        val lab = Color.Red.convert(ColorSpaces.Oklab)
        assertRgba(lab, 0.628f, 0.2249f, 0.1258f, 1f, 2e-3f)
        assertRgba(lab.convert(ColorSpaces.Srgb), 1f, 0f, 0f, 1f, 1f / 255f)
        // Rgb to Rgb goes through an RgbConnector: sRGB red lies inside Display P3.
        val p3 = Color.Red.convert(ColorSpaces.colorSpacesArray[7])
        assertRgba(p3, 0.9175f, 0.2003f, 0.1386f, 1f, 2e-3f)
    }

    @Test
    fun halfConvertsToAndFromFloat() {
        // The pairs cover one, negative two, zero, the largest finite half 65504 and both
        // infinities. They also cover the smallest subnormal 2^-24, the largest subnormal and the
        // smallest normal 2^-14. Each must convert exactly in both directions.
        val pairs = mapOf(
            0x3c00 to 1f, 0xc000 to -2f, 0x0000 to 0f, 0x7bff to 65504f,
            0x7c00 to Float.POSITIVE_INFINITY, 0xfc00 to Float.NEGATIVE_INFINITY,
            0x0001 to 5.9604645e-8f, 0x03ff to 6.097555e-5f, 0x0400 to 6.1035156e-5f,
        )
        for ((half, value) in pairs) {
            assertEquals(value, Half.halfToFloat(half.toShort()))
            assertEquals(half.toShort(), Half.floatToHalf(value))
        }
        // Negative zero keeps its sign bit both ways, so raw bits are compared rather than relying
        // on float equality.
        assertEquals(0x8000.toShort(), Half.floatToHalf(-0f))
        assertEquals((-0f).toRawBits(), Half.halfToFloat(0x8000.toShort()).toRawBits())
        assertEquals(0x7e00.toShort(), Half.floatToHalf(Float.NaN))
        // A NaN pattern other than the one floatToHalf produces still reads back as NaN.
        assertTrue(Half.halfToFloat(0x7e01.toShort()).isNaN())
        // Too large becomes infinity, too small flushes to zero, a dropped half bit rounds up.
        assertEquals(0x7c00.toShort(), Half.floatToHalf(1e6f))
        assertEquals(0.toShort(), Half.floatToHalf(1e-10f))
        // With ten fraction bits the step at 1 is 1/1024, so 1/2048 is exactly half a step and
        // still moves up to 0x3c01.
        assertEquals(0x3c01.toShort(), Half.floatToHalf(1f + 1f / 2048f))
    }
}
