// Stand-in for the colour-space table and connectors that app.ui.Color uses. The spaces, their models and the
// conversions between them are the served Compose ones (ui-graphics); Connector hands a converted
// colour back as an app.ui.Color.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.colorspace

import androidx.compose.ui.graphics.colorspace.ColorSpace
import androidx.compose.ui.graphics.colorspace.RenderIntent
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.graphics.colorspace.connect
import app.ui.Color

object ColorSpaces {
    /** Indexed by a colour's space id (its lowest 6 bits). */
    val colorSpacesArray: Array<ColorSpace> = androidx.compose.ui.graphics.colorspace.ColorSpaces.ColorSpacesArray
    val Srgb: Rgb = androidx.compose.ui.graphics.colorspace.ColorSpaces.Srgb
    val Oklab: ColorSpace = androidx.compose.ui.graphics.colorspace.ColorSpaces.Oklab
    val Unspecified: Rgb = androidx.compose.ui.graphics.colorspace.ColorSpaces.Unspecified
}

open class Connector(val source: ColorSpace, val destination: ColorSpace, intent: Int) {
    private val connector = source.connect(
        destination,
        listOf(RenderIntent.Perceptual, RenderIntent.Relative, RenderIntent.Saturation, RenderIntent.Absolute)[intent],
    )

    fun transformToColor(r: Float, g: Float, b: Float, a: Float): Color {
        val c = connector.transform(r, g, b)
        return Color(c[0], c[1], c[2], a, destination)
    }

    companion object {
        val SrgbIdentity = IdentityConnector(ColorSpaces.Srgb, ColorSpaces.Srgb, 1)
        val SrgbToOklab = Connector(ColorSpaces.Srgb, ColorSpaces.Oklab, 0)
        val OklabToSrgb = Connector(ColorSpaces.Oklab, ColorSpaces.Srgb, 0)
    }
}

class IdentityConnector(source: ColorSpace, destination: ColorSpace, intent: Int) : Connector(source, destination, intent)

class RgbConnector(source: Rgb, destination: Rgb, intent: Int) : Connector(source, destination, intent)
