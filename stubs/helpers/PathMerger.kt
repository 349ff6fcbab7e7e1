// Stand-in for Compose UI's shared layout defaults: a measure result from a size and a placement
// block, and a layout modifier node's intrinsic sizes, found by measuring the node against its
// child's intrinsic size.
package helpers

import androidx.compose.ui.util.packInts
import app.ui.GraphicsLayer
import ui.layout.LayoutMeasurable
import ui.layout.MeasureResult
import ui.layout.MeasureScope
import ui.layout.Placeable
import ui.layout.Placement
import ui.node.IntrinsicScope
import ui.node.LayoutModifierNode

object PathMerger {
    fun layout(scope: MeasureScope, width: Int, height: Int, placement: (Placement) -> Any?): MeasureResult =
        MeasureResult(width, height, emptyMap(), placement)

    fun minIntrinsicWidth(node: LayoutModifierNode, scope: IntrinsicScope, measurable: LayoutMeasurable, height: Int): Int =
        node.measure(scope as MeasureScope, Intrinsic(measurable, 0, height), 0L).width

    fun minIntrinsicHeight(node: LayoutModifierNode, scope: IntrinsicScope, measurable: LayoutMeasurable, width: Int): Int =
        node.measure(scope as MeasureScope, Intrinsic(measurable, 1, width), 0L).height

    fun maxIntrinsicWidth(node: LayoutModifierNode, scope: IntrinsicScope, measurable: LayoutMeasurable, height: Int): Int =
        node.measure(scope as MeasureScope, Intrinsic(measurable, 2, height), 0L).width

    fun maxIntrinsicHeight(node: LayoutModifierNode, scope: IntrinsicScope, measurable: LayoutMeasurable, width: Int): Int =
        node.measure(scope as MeasureScope, Intrinsic(measurable, 3, width), 0L).height

    /** A child whose measured size is its intrinsic one (kind: 0 min width, 1 min height, 2 max width, 3 max height). */
    private class Intrinsic(val measurable: LayoutMeasurable, val kind: Int, val size: Int) : LayoutMeasurable by measurable {
        override fun measure(constraints: Long): Placeable = object : Placeable() {
            override fun place(position: Long, zIndex: Float, layerBlock: ((GraphicsLayer) -> Unit)?) {}
        }.apply {
            measuredSize = when (kind) {
                0 -> packInts(measurable.minIntrinsicWidth(size), size)
                1 -> packInts(size, measurable.minIntrinsicHeight(size))
                2 -> packInts(measurable.maxIntrinsicWidth(size), size)
                else -> packInts(size, measurable.maxIntrinsicHeight(size))
            }
        }
    }
}
