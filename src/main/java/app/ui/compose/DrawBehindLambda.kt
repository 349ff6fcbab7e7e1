/*
 * Draw callback where variant 0 draws a white line of 8 pixels along the bottom edge of the
 * drawing area; every other variant draws nothing.
 */
package app.ui.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class DrawBehindLambda(private val variant: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                val scope = p1 as DrawScope
                scope.drawLine(
                    color = Color.White,
                    start = Offset(0f, scope.size.height),
                    end = Offset(scope.size.width, scope.size.height),
                    strokeWidth = 8f
                )
            }
            // No-op callback
            else -> Unit
        }
    }
}
