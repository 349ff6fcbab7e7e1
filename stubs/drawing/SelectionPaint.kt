// Stand-in for Compose's Android paint wrapper that brushes and node borders draw with: it keeps an
// android.graphics.Paint and sets its colour, shader, alpha, stroke width and style.
package drawing

import android.graphics.Paint
import android.graphics.Shader
import app.colorspace.ColorSpaces
import app.ui.Color

class SelectionPaint {
    val internalPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var currentShader: Shader? = null
        private set
    private var alpha = 1f

    fun setColor(color: Color) {
        internalPaint.color = (color.convert(ColorSpaces.Srgb).value shr 32).toInt()
    }

    fun setShader(shader: Shader?) {
        currentShader = shader
        internalPaint.shader = shader
    }

    fun getAlpha(): Float = alpha

    fun setAlpha(alpha: Float) {
        this.alpha = alpha
        internalPaint.alpha = (alpha * 255f + 0.5f).toInt()
    }

    fun setStrokeWidth(width: Float) {
        internalPaint.strokeWidth = width
    }

    /** 1 strokes, any other style fills. */
    fun setStyle(style: Int) {
        internalPaint.style = if (style == 1) Paint.Style.STROKE else Paint.Style.FILL
    }
}
