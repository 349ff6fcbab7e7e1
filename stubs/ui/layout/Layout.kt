// Stand-in for Compose UI's measure and placement types in the form the node chain calls them:
// sizes and positions are packed Longs (width or x in the high 32 bits).
package ui.layout

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.util.packInts
import app.ui.GraphicsLayer
import ui.node.NodeWrapper

/** Something measured: its packed size. */
abstract class Placeable {
    var measuredSize = 0L
    val width: Int get() = (measuredSize shr 32).toInt()
    val height: Int get() = measuredSize.toInt()

    abstract fun place(position: Long, zIndex: Float, layerBlock: ((GraphicsLayer) -> Unit)?)
}

interface LayoutMeasurable {
    fun measure(constraints: Long): Placeable
    fun minIntrinsicWidth(height: Int): Int
    fun minIntrinsicHeight(width: Int): Int
    fun maxIntrinsicWidth(height: Int): Int
    fun maxIntrinsicHeight(width: Int): Int
}

interface MeasureScope

/** A measured size, its alignment lines, and the block that places the children. */
class MeasureResult(
    val width: Int,
    val height: Int,
    val alignmentLines: Map<AlignmentLine, Int> = emptyMap(),
    private val placement: (Placement) -> Any?,
) {
    fun placeChildren() {
        placement(Placement())
    }
}

/** The scope children are placed in; the parent's width and direction are shared while placing. */
class Placement {
    companion object {
        var parentWidth = 0
        var parentLayoutDirection = LayoutDirection.Ltr

        /** The wrapper whose children are being placed. */
        var current: NodeWrapper? = null

        fun from(wrapper: NodeWrapper): Boolean {
            current = wrapper
            return true
        }

        /** Places at (x, y) with a layer block; mask bit 4 means the zIndex was left at 0. */
        fun place(scope: Placement, placeable: Placeable, x: Int, y: Int, layerBlock: ((GraphicsLayer) -> Unit)?, mask: Int) {
            placeable.place(packInts(x, y), 0f, layerBlock)
        }
    }
}
