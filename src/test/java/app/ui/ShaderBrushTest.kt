/*
 * Checks that ShaderBrush.applyTo replaces the paint's red color with opaque black, so that only
 * the shader supplies color. It also checks that applyTo installs its shader, sets the given alpha
 * and remembers the size it was applied at.
 */
package app.ui

import android.graphics.LinearGradient
import android.graphics.Shader
import androidx.compose.ui.util.packFloats
import drawing.SelectionPaint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShaderBrushTest {
    @Test
    fun applyToSetsBlackShaderAndAlpha() {
        val shader = LinearGradient(0f, 0f, 10f, 0f, 0xFFFF0000.toInt(), 0xFF0000FF.toInt(), Shader.TileMode.CLAMP)
        val brush = ShaderBrush(shader)
        val paint = SelectionPaint()
        paint.setColor(Color.Red)
        val size = packFloats(10f, 20f)
        brush.applyTo(0.5f, size, paint)
        assertEquals(0xFF000000.toInt(), paint.internalPaint.color)
        assertSame(shader, paint.currentShader)
        assertEquals(0.5f, paint.getAlpha())
        assertEquals(size, brush.cachedSize)
    }
}
