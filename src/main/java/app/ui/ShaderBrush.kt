package app.ui

import android.graphics.Paint
import android.graphics.Shader
import drawing.SelectionPaint
import geometry.PackedSize

class ShaderBrush(
    val shader: Shader,
) : Brush() {
    var cachedSize: Long = PackedSize.UNSPECIFIED
    var appliedShader: Shader? = null

    override fun applyTo(
        alpha: Float,
        size: Long,
        paint: SelectionPaint,
    ) {
        var appliedShader = appliedShader
        // cachedSize records the size for which appliedShader was last set.
        if (appliedShader == null || !PackedSize.isEqual(cachedSize, size)) {
            appliedShader = shader
            this.appliedShader = appliedShader
            cachedSize = size
        }
        val color = (paint.internalPaint as Paint).color
        val black = Color.BLACK
        // A shader is drawn with an opaque black paint colour.
        if (!Color.isSame(color.toLong() shl 32, black)) {
            paint.setColor(black)
        }
        // Each paint setter is called only when its value differs, so repeated calls with the same
        // input leave the paint untouched.
        if ((paint.currentShader as Shader?) != appliedShader) {
            paint.setShader(appliedShader)
        }
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha)
        }
    }
}
