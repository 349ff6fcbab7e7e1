/*
 * Builds a rectangular outline covering the given size from the origin, whatever the layout
 * direction and density; kind changes only the text that toString returns.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class RectangleShape(val kind: Int) : Shape {
    override fun createOutline(size: Long, layoutDirection: LayoutDirection, density: Density): PathFactory =
        RectOutline(Rect(Offset.Zero, Size(size)))

    // Only kind 3 describes itself as the rectangle shape
    override fun toString(): String = when (kind) {
        3 -> "RectangleShape"
        else -> super.toString()
    }

    companion object {
        /**
         * DEFAULT has kind 0, so it prints the inherited toString text.
         */
        val DEFAULT = RectangleShape(0)
    }

}
