// Stand-in for the compiled-form key colours (graphics.*): packed values of the real Compose colours.
package graphics

import androidx.compose.ui.graphics.Color

object KeyColors {
    @JvmField val Transparent: Long = Color.Transparent.value.toLong()
    @JvmField val White: Long = Color.White.value.toLong()
}
