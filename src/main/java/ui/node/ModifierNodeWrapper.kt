/*
 * Wraps a layout node with a layout modifier, routing measuring, intrinsic sizing and alignment
 * lines through the modifier, with the wrapped node as the inner measurable. measure records
 * constraints and the modifier's size. place then sets this node's width and direction in
 * Placement while children are placed, and restores the previous values afterwards.
 * updateLookaheadDelegate picks the lookahead delegate type from the modifier node's kind flags.
 */
package ui.node

import android.graphics.Canvas
import app.ui.Color
import app.ui.GraphicsLayer
import app.ui.PathFactory
import androidx.compose.ui.layout.AlignmentLine
import ui.layout.Placeable
import ui.layout.Placement
import ui.modifier.ModifierData
import ui.platform.OwnerView

internal class ModifierNodeWrapper(
    layoutNode: LayoutNode
) : NodeWrapper(layoutNode) {

    lateinit var modifier: LayoutModifierNode
    companion object {
        /**
         * One paint shared by every instance, used to outline bounds when the owner asks for them.
         */
        val boundsPaint = PathFactory.createPaint().apply {
            setColor(Color.Blue)
            setStrokeWidth(1f)
            setStyle(1)
        }
    }

    override fun updateLookaheadDelegate() {
        super.updateLookaheadDelegate()
        modifier.let { modifier ->
            // Nodes carrying flag 0x200 get a delegate that also holds the node itself
            if (((modifier as ModifierData).node.kindSet and 0x200) != 0 && modifier is LookaheadModifierNode) {
                val lookaheadDelegate = lookaheadDelegate
                // The delegate is replaced only if one already exists, so a missing delegate stays
                // null.
                if (lookaheadDelegate != null) {
                    this.lookaheadDelegate = EntryIterator(this@ModifierNodeWrapper, modifier)
                }
            } else {
                // Here too, only an existing delegate is replaced.
                lookaheadDelegate?.let {
                    lookaheadDelegate = ParcelWriterHelper(this@ModifierNodeWrapper)
                }
            }
        }
    }

    override fun performDraw(canvas: Canvas) {
        wrapped!!.draw(canvas)
        // The border is drawn after the wrapped content, so it sits on top.
        if ((requireOwner(layoutNode) as OwnerView).showLayoutBounds) {
            drawBorder(canvas, boundsPaint)
        }
    }

    override fun minIntrinsicWidth(height: Int): Int {
        // Every intrinsic query asks the modifier, passing the wrapped node as the child to
        // measure; wrapped must be non-null.
        return modifier.minIntrinsicWidth(this, wrapped!!, height)
    }

    override fun minIntrinsicHeight(width: Int): Int {
        return modifier.minIntrinsicHeight(this, wrapped!!, width)
    }

    override fun maxIntrinsicWidth(height: Int): Int {
        return modifier.maxIntrinsicWidth(this, wrapped!!, height)
    }

    override fun place(position: Long, zIndex: Float, layerBlock: ((GraphicsLayer) -> Unit)?) {
        super.place(position, zIndex, layerBlock)
        // A skipped node keeps the position from super.place but places no children.
        if (isSkipped) return
        onPlaceStart()
        // Width is the upper 32 bits of the packed size, e.g. (100L shl 32) or 50 shifts to 100.
        val width = (measuredSize shr 32).toInt()
        val direction = layoutNode.layoutDirection
        // Expose this node's width and direction to the children while they are placed
        val previousWidth = Placement.parentWidth
        val previousDirection = Placement.parentLayoutDirection
        Placement.parentWidth = width
        Placement.parentLayoutDirection = direction
        val placed = Placement.from(this)
        layoutScope().placeChildren()
        wasPlaced = placed
        // Restoring lets the enclosing placement see its own width and direction again.
        Placement.parentWidth = previousWidth
        Placement.parentLayoutDirection = previousDirection
    }

    override fun calculateAlignmentLine(alignmentLine: AlignmentLine): Int {
        // Use the lookahead delegate's cached value if there is one.
        val lookaheadDelegate = lookaheadDelegate
        return if (lookaheadDelegate != null) {
            // A line the delegate has not cached reads as Int.MIN_VALUE.
            lookaheadDelegate.cachedAlignmentLines[alignmentLine] ?: Int.MIN_VALUE
        } else {
            computeAlignmentLine(this, alignmentLine)
        }
    }

    override fun measure(
        constraints: Long
    ): Placeable {
        setMeasureConstraints(constraints)
        setMeasuredSize(modifier.measure(this, wrapped!!, constraints))
        // Any layer is resized to match the size the modifier just produced.
        layer?.resize(measuredSize)
        onMeasureComplete()
        return this
    }

    override fun maxIntrinsicHeight(width: Int): Int {
        return modifier.maxIntrinsicHeight(this, wrapped!!, width)
    }

    override fun getModifierData(): ModifierData {
        return (modifier as ModifierData).node
    }
}
