// Stand-in for the Compose row/column measure policy's state: the children, their placeables and axis.
package app.rowcolumn

import app.layout.Placeable
import app.layoutinfo.Orientation

class ClientHolder(
    @JvmField val orientation: Orientation,
    @JvmField val measurables: List<*>,
    @JvmField val placeables: Array<Placeable?>,
    @JvmField val defaultSlotSpec: Any,
) {
    fun crossAxisSize(placeable: Placeable): Int = if (orientation == Orientation.Horizontal) placeable.height else placeable.width
}
