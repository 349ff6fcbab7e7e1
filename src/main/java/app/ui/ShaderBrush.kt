/*
 * A brush that paints with a fixed Android Shader: before drawing, it sets the paint to opaque
 * black, to this shader and to the given alpha.
 */
package app.ui

import android.graphics.Shader
import drawing.SelectionPaint
import androidx.compose.ui.geometry.Size

class ShaderBrush(
    val shader: Shader,
) : Brush() {
    var cachedSize: Long = Size.Unspecified.packedValue
    var appliedShader: Shader? = null

    override fun applyTo(
        alpha: Float,
        size: Long,
        paint: SelectionPaint,
    ) {
        var appliedShader = appliedShader
        // The shader is reassigned and the size recorded on the first call, while appliedShader is
        // still null, and again whenever the size changes.
        if (appliedShader == null || cachedSize != size) {
            appliedShader = shader
            this.appliedShader = appliedShader
            cachedSize = size
        }
        val color = paint.internalPaint.color
        val black = Color.Black
        // A shader is drawn with an opaque black paint colour.
        if ((color.toLong() shl 32).toULong() != black.value) {
            paint.setColor(black)
        }
        if (paint.currentShader != appliedShader) {
            paint.setShader(appliedShader)
        }
        // Shader and alpha are written only when they differ from the paint's current values.
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha)
        }
    }
}
