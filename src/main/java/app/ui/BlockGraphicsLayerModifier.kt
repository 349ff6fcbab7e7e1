/*
 * Lays out a single child unchanged: the child is measured with the incoming constraints, its
 * width and height become this node's size, and it is placed at (0, 0) with the graphics layer
 * given by block. Intrinsic sizes are delegated to PathMerger together with this node.
 */
package app.ui

import helpers.PathMerger
import layout.LayoutMeasurable
import layout.MeasureResult
import layout.MeasureScope
import modifier.ModifierNode
import node.IntrinsicScope
import node.LayoutModifierNode
import node.NodeHelpers

class BlockGraphicsLayerModifier : ModifierNode(), LayoutModifierNode {
    /**
     * Read when placement runs, through DispatchLambda kind 0, not when measure runs; a null value
     * is passed to place as it is.
     */
    var block: Function1<Any?, Unit>? = null

    override fun measure(
        measureScope: MeasureScope,
        measurable: LayoutMeasurable,
        constraints: Long,
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        return PathMerger.layout(
            measureScope,
            placeable.width,
            placeable.height,
            DispatchLambda(0, placeable, this),
        )
    }

    /**
     * All four intrinsic queries pass this node and their own arguments unchanged to the matching
     * PathMerger function.
     */
    override fun minIntrinsicWidth(
        step: IntrinsicScope,
        channel: LayoutMeasurable,
        str: Int,
    ): Int {
        return PathMerger.minIntrinsicWidth(
            this,
            step,
            channel,
            str,
        )
    }

    override fun minIntrinsicHeight(
        step: IntrinsicScope,
        channel: LayoutMeasurable,
        str: Int,
    ): Int {
        return PathMerger.minIntrinsicHeight(
            this,
            step,
            channel,
            str,
        )
    }

    override fun maxIntrinsicWidth(
        step: IntrinsicScope,
        channel: LayoutMeasurable,
        str: Int,
    ): Int {
        return PathMerger.maxIntrinsicWidth(
            this,
            step,
            channel,
            str,
        )
    }

    override fun maxIntrinsicHeight(
        step: IntrinsicScope,
        channel: LayoutMeasurable,
        str: Int,
    ): Int {
        return PathMerger.maxIntrinsicHeight(
            this,
            step,
            channel,
            str,
        )
    }

    /**
     * Asks the layout node this modifier is attached to to invalidate its measurements.
     */
    override fun invalidateMeasurements() {
        NodeHelpers.requireLayoutNode(this).invalidateLayoutMeasurements()
    }

    override fun toString(): String {
        return "BlockGraphicsLayerModifier(block=" + this.block + ")"
    }
}
