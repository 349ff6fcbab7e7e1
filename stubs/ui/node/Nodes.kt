// Stand-in for Compose UI's layout-node chain, whose engine is internal to Compose and not served:
// a layout node, the wrappers (coordinators) that measure, place and draw it, the layout modifier
// node contract and the lookahead delegates.
package ui.node

import android.graphics.Canvas
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.util.packInts
import app.ui.GraphicsLayer
import drawing.SelectionPaint
import ui.layout.LayoutMeasurable
import ui.layout.MeasureResult
import ui.layout.MeasureScope
import ui.layout.Placeable
import ui.modifier.ModifierData

/** A node of the layout tree: its parent, its place among its siblings, its direction and its modifier chain. */
open class LayoutNode(
    private val parent: LayoutNode? = null,
    var placeOrder: Int = 0,
    @JvmField val nodeChain: NodeChain = NodeChain(TrackedNode())
) {
    constructor(nodeChain: NodeChain) : this(null, 0, nodeChain)

    var layoutDirection: LayoutDirection = LayoutDirection.Ltr

    /** The measure state that a remeasure request marks. */
    @JvmField val layoutState = LayoutState()

    fun requestRemeasure(forceRequest: Boolean) {
        layoutState.measurePending = true
    }

    /** The owner (view) this node is attached to, or null while detached. */
    var owner: Any? = null

    /** Set when a measurement is invalidated, until the node is measured again. */
    var measurePending = false

    fun invalidateLayoutMeasurements() {
        measurePending = true
    }

    fun parent(): LayoutNode? = parent
}

/** Throws when the node is not attached to an owner. */
fun requireOwner(layoutNode: LayoutNode): Any =
    layoutNode.owner ?: throw IllegalStateException("LayoutNode should be attached to an owner")

/** The line as the wrapper's own measure result gives it, else as its wrapped child gives it. */
fun computeAlignmentLine(wrapper: NodeWrapper, alignmentLine: AlignmentLine): Int =
    wrapper.measureResult?.alignmentLines?.get(alignmentLine)
        ?: wrapper.wrapped?.calculateAlignmentLine(alignmentLine)
        ?: Int.MIN_VALUE

interface IntrinsicScope

/** A modifier node that measures and places the layout it wraps. */
interface LayoutModifierNode {
    fun measure(measureScope: MeasureScope, measurable: LayoutMeasurable, constraints: Long): MeasureResult
    fun minIntrinsicWidth(step: IntrinsicScope, channel: LayoutMeasurable, str: Int): Int
    fun minIntrinsicHeight(step: IntrinsicScope, channel: LayoutMeasurable, str: Int): Int
    fun maxIntrinsicWidth(step: IntrinsicScope, channel: LayoutMeasurable, str: Int): Int
    fun maxIntrinsicHeight(step: IntrinsicScope, channel: LayoutMeasurable, str: Int): Int
    fun invalidateMeasurements() {}
}

interface LookaheadModifierNode

/** Keeps the alignment lines of a lookahead pass. */
open class LookaheadDelegate(val wrapper: NodeWrapper) {
    val cachedAlignmentLines = mutableMapOf<AlignmentLine, Int>()
}

class EntryIterator(wrapper: NodeWrapper, val node: LookaheadModifierNode) : LookaheadDelegate(wrapper)

class ParcelWriterHelper(wrapper: NodeWrapper) : LookaheadDelegate(wrapper)

/**
 * One link of a layout node's chain. Alone it measures and draws what it wraps (or keeps its size
 * when it wraps nothing); placing it with a layer block gives it a layer and applies the block.
 */
open class NodeWrapper(val layoutNode: LayoutNode) : Placeable(), LayoutMeasurable, MeasureScope, IntrinsicScope {
    var wrapped: NodeWrapper? = null
    var lookaheadDelegate: LookaheadDelegate? = null
    var isSkipped = false
    var isPlaced = false
    var wasPlaced = false
    var layer: GraphicsLayer? = null
    var measureConstraints = 0L
        private set
    var measureResult: MeasureResult? = null
        private set
    var position = 0L
        private set

    open fun updateLookaheadDelegate() {}

    open fun getModifierData(): ModifierData? = null

    fun setMeasureConstraints(constraints: Long) {
        measureConstraints = constraints
    }

    fun setMeasuredSize(result: MeasureResult) {
        measureResult = result
        measuredSize = packInts(result.width, result.height)
    }

    fun onMeasureComplete() {}

    fun onPlaceStart() {
        isPlaced = true
    }

    /** The result whose placement block places this wrapper's children. */
    fun layoutScope(): MeasureResult = measureResult ?: throw IllegalStateException("Not measured")

    override fun measure(constraints: Long): Placeable {
        setMeasureConstraints(constraints)
        wrapped?.let { measuredSize = it.measure(constraints).measuredSize }
        return this
    }

    override fun place(position: Long, zIndex: Float, layerBlock: ((GraphicsLayer) -> Unit)?) {
        this.position = position
        if (layerBlock == null) {
            layer = null
        } else {
            val layer = layer ?: GraphicsLayer().also { layer = it }
            layer.resize(measuredSize)
            layerBlock(layer)
        }
    }

    open fun calculateAlignmentLine(alignmentLine: AlignmentLine): Int = computeAlignmentLine(this, alignmentLine)

    override fun minIntrinsicWidth(height: Int): Int = wrapped?.minIntrinsicWidth(height) ?: 0
    override fun minIntrinsicHeight(width: Int): Int = wrapped?.minIntrinsicHeight(width) ?: 0
    override fun maxIntrinsicWidth(height: Int): Int = wrapped?.maxIntrinsicWidth(height) ?: 0
    override fun maxIntrinsicHeight(width: Int): Int = wrapped?.maxIntrinsicHeight(width) ?: 0

    fun draw(canvas: Canvas) {
        val saved = canvas.save()
        canvas.translate((position shr 32).toInt().toFloat(), position.toInt().toFloat())
        performDraw(canvas)
        canvas.restoreToCount(saved)
    }

    open fun performDraw(canvas: Canvas) {
        wrapped?.draw(canvas)
    }

    fun drawBorder(canvas: Canvas, paint: SelectionPaint) {
        canvas.drawRect(0.5f, 0.5f, width - 0.5f, height - 0.5f, paint.internalPaint)
    }
}
