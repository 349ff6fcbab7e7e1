package app.ui

import androidx.compose.ui.graphics.colorspace.ColorModel
import androidx.compose.ui.graphics.colorspace.ColorSpace
import app.colorspace.ColorSpaces
import app.colorspace.Connector
import app.colorspace.IdentityConnector
import androidx.compose.ui.graphics.colorspace.Rgb
import app.colorspace.RgbConnector

/**
 * A color packed into 64 bits. The lowest 6 bits hold the id of the color space. For id 0 the
 * color is stored as 8-bit ARGB in the upper 32 bits; otherwise red, green and blue are stored
 * as half-precision floats and alpha as a 10-bit value.
 */
@JvmInline
value class Color (
    val value: ULong
){

    /**
     * The color space of this color, looked up by the id in the lowest 6 bits.
     */
    val colorSpace: ColorSpace
        get() = ColorSpaces.colorSpacesArray[(value and 0x3fUL).toInt()]

    /**
     * The alpha component of this color. Its range is always between 0.0 and 1.0
     */
    fun getAlpha(): Float {
        // Id 0 keeps an 8-bit alpha in bits 56–63, divided by 255; other ids keep a 10-bit alpha
        // in bits 6–15, divided by 1023, so 0x3ff gives exactly 1.0.
        return if ((value and 0x3fUL) == 0UL) {
            (value shr 56 and 0xffUL).toFloat() / 255.0f
        } else {
            (value shr 6 and 0x3ffUL).toFloat() / 1023.0f
        }
    }

    /**
     * The component red of this color. Its range is always between 0.0 and 1.0
     */
    fun getRed(): Float {
        // For id 0, red is bits 48–55: ARGB 0xFF884422 gives 0x88 / 255, about 0.533.
        return if ((value and 0x3fUL) == 0UL) {
            (value shr 48 and 0xffUL).toFloat() / 255.0f
        } else {
            // For other ids, red is the half float in bits 48–63; it is converted, not scaled.
            Half.halfToFloat((value shr 48 and 0xffffUL).toShort())
        }
    }

    /**
     * The component green of this color. Its range is always between 0.0 and 1.0
     */
    fun getGreen(): Float {
        return if ((value and 0x3fUL) == 0UL) {
            (value shr 40 and 0xffUL).toFloat() / 255.0f
        } else {
            // Green is the half float in bits 32–47.
            Half.halfToFloat((value shr 32 and 0xffffUL).toShort())
        }
    }

    /**
     * The component blue of this color. Its range is always between 0.0 and 1.0
     */
    fun getBlue(): Float {
        return if ((value and 0x3fUL) == 0UL) {
            (value shr 32 and 0xffUL).toFloat() / 255.0f
        } else {
            // Blue is the half float in bits 16–31, which leaves bits 0–15 for alpha and the id.
            Half.halfToFloat((value shr 16 and 0xffffUL).toShort())
        }
    }

    /**
     * Converts this color from its color space to the specified [colorSpace]. If the passed
     * color space equals this color's color space, this color is returned unchanged.
     */
    fun convert(colorSpace: ColorSpace): Color {
        val source = this.colorSpace
        // Equal spaces return this color as is, so no rounding is added by a pass through a
        // connector.
        if (colorSpace == source) return this
        // The sRGB and Oklab pairs use the shared connectors instead of building a new connector
        // on each call.
        if (source === ColorSpaces.Srgb) {
            if (colorSpace === ColorSpaces.Srgb) {
                return Connector.SrgbIdentity.transformToColor(getRed(), getGreen(), getBlue(), getAlpha())
            } else if (colorSpace === ColorSpaces.Oklab) {
                return Connector.SrgbToOklab.transformToColor(getRed(), getGreen(), getBlue(), getAlpha())
            }
        } else if (source === ColorSpaces.Oklab && colorSpace === ColorSpaces.Srgb) {
            return Connector.OklabToSrgb.transformToColor(getRed(), getGreen(), getBlue(), getAlpha())
        }

        val connector = if (source === colorSpace) {
            IdentityConnector(source, source, 1)
        } else {
            // A space whose model is Rgb must be an Rgb instance, or the cast throws.
            if (source.model == ColorModel.Rgb && colorSpace.model == ColorModel.Rgb) {
                RgbConnector(source as Rgb, colorSpace as Rgb, 0)
            } else {
                Connector(source, colorSpace, 0)
            }
        }

        return connector.transformToColor(getRed(), getGreen(), getBlue(), getAlpha())
    }

    /**
     * Copies this color, replacing its alpha component.
     */
    fun copy(alpha: Float): Color = Color(getRed(), getGreen(), getBlue(), alpha, colorSpace)

    /**
     * Components print as floats, so an id-0 channel of 0x88 shows as 0.53333336.
     */
    override fun toString(): String =
        "Color(${getRed()}, ${getGreen()}, ${getBlue()}, ${getAlpha()}, ${colorSpace.name})"

    companion object {
        /**
         * A color constant for transparent, as in "no color": all bits are 0.
         */
        val Transparent = Color(0UL)

        val Unspecified = Color(0f, 0f, 0f, 0f, ColorSpaces.Unspecified)

        /**
         * A color constant for opaque black (ARGB 0xFF000000).
         */
        val Black = Color(0xFF000000)
        /**
         * A color constant for opaque dark grey (ARGB 0xFF444444).
         */
        val DarkGray = Color(0xFF444444)
        /**
         * A color constant for opaque grey (ARGB 0xFF888888).
         */
        val Gray = Color(0xFF888888)
        /**
         * A color constant for opaque light grey (ARGB 0xFFCCCCCC).
         */
        val LightGray = Color(0xFFCCCCCC)

        /**
         * A color constant for opaque white (ARGB 0xFFFFFFFF).
         */
        val White = Color(0xFFFFFFFF)

        /**
         * A color constant for opaque red (ARGB 0xFFFF0000).
         */
        val Red = Color(0xFFFF0000)
        /**
         * A color constant for opaque green (ARGB 0xFF00FF00).
         */
        val Green = Color(0xFF00FF00)
        /**
         * A color constant for opaque blue (ARGB 0xFF0000FF).
         */
        val Blue = Color(0xFF0000FF)
        /**
         * A color constant for opaque yellow (ARGB 0xFFFFFF00): red is 1, green is 1, blue is 0.
         */
        val Yellow = Color(0xFFFFFF00)
        /**
         * A color constant for opaque cyan (ARGB 0xFF00FFFF).
         */
        val Cyan = Color(0xFF00FFFF)
        /**
         * A color constant for opaque magenta (ARGB 0xFFFF00FF).
         */
        val Magenta = Color(0xFFFF00FF)
    }
}

/**
 * An sRGB color from ARGB in the lower 32 bits (0xAARRGGBB): it moves to the upper 32 bits, id 0.
 */
fun Color(color: Long): Color = Color((color.toULong() and 0xffffffffUL) shl 32)

/**
 * A color in [colorSpace]. sRGB keeps 8-bit ARGB with id 0; other spaces keep red, green and blue
 * as half floats, a 10-bit alpha and the space's id.
 */
fun Color(red: Float, green: Float, blue: Float, alpha: Float, colorSpace: ColorSpace): Color {
    val a = alpha.coerceIn(0f, 1f)
    if (colorSpace.isSrgb) {
        val argb = ((a * 255f + 0.5f).toInt() shl 24) or
            ((red.coerceIn(0f, 1f) * 255f + 0.5f).toInt() shl 16) or
            ((green.coerceIn(0f, 1f) * 255f + 0.5f).toInt() shl 8) or
            (blue.coerceIn(0f, 1f) * 255f + 0.5f).toInt()
        return Color(argb.toLong())
    }
    val r = Half.floatToHalf(red.coerceIn(colorSpace.getMinValue(0), colorSpace.getMaxValue(0))).toULong() and 0xffffUL
    val g = Half.floatToHalf(green.coerceIn(colorSpace.getMinValue(1), colorSpace.getMaxValue(1))).toULong() and 0xffffUL
    val b = Half.floatToHalf(blue.coerceIn(colorSpace.getMinValue(2), colorSpace.getMaxValue(2))).toULong() and 0xffffUL
    val alpha10 = (a * 1023f + 0.5f).toInt().toULong() and 0x3ffUL
    val id = ColorSpaces.colorSpacesArray.indexOf(colorSpace).toULong() and 0x3fUL
    return Color((r shl 48) or (g shl 32) or (b shl 16) or (alpha10 shl 6) or id)
}
