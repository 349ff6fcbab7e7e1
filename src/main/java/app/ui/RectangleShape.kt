package app.ui

import app.geometry.Offset
import app.unit.Density
import app.unit.LayoutDirection
import app.util.RectFactory

class RectangleShape(val kind: Int) : Shape {
    override fun createOutline(size: Long, layoutDirection: LayoutDirection, density: Density): PathFactory =
        RectOutline(RectFactory.rect(Offset.Zero, size))

    // Only kind 3 describes itself as the rectangle shape
    override fun toString(): String = when (kind) {
        3 -> "RectangleShape"
        else -> super.toString()
    }

    companion object {
        /**
         * Kind 0 is not 3, so DEFAULT prints the default object form.
         */
        val DEFAULT = RectangleShape(0)
    }

}
