/*
 * Checks that a ModifierNodeWrapper runs measurement, intrinsic width, placement, alignment-line
 * lookup and layout-bounds drawing through its layout modifier rather than directly on the wrapped
 * child. The wrapper() helper builds a wrapper holding a PaddingNode around a Leaf whose measured
 * size is always 20 x 30. Each test measures first, because placement, alignment lines and drawing
 * all read the measured size. Robolectric supplies the android Canvas and Paint classes used in
 * the drawing test.
 */
package ui.node

import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.ui.layout.HorizontalAlignmentLine
import androidx.compose.ui.util.packInts
import app.ui.GraphicsLayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.layout.LayoutMeasurable
import ui.layout.MeasureResult
import ui.layout.MeasureScope
import ui.layout.Placement
import ui.modifier.ModifierData
import ui.platform.OwnerView

@RunWith(RobolectricTestRunner::class)
class ModifierNodeWrapperTest {
    /**
     * The merge lambda keeps the first value; here the line only serves as a key into the
     * lookahead cache.
     */
    private val line = HorizontalAlignmentLine { a, _ -> a }

    /** Measures the child with the same constraints, is 10 px wider, places the child at (3, 4) in a layer. */
    private class PaddingNode : ModifierData(), LayoutModifierNode, LookaheadModifierNode {
        /**
         * Records the constraints that measure receives, so the test can check they reach the
         * modifier unchanged.
         */
        var constraintsSeen = 0L
        /**
         * Stays -1 until the placement block runs, which is how the skipped-node test detects that
         * the block never ran.
         */
        var widthWhilePlacing = -1
        /**
         * Reads layersSeen only when invoked, which happens after construction, so the field below
         * is already set by then.
         */
        val layerBlock: (GraphicsLayer) -> Unit = { layersSeen += it }
        val layersSeen = mutableListOf<GraphicsLayer>()

        override fun measure(measureScope: MeasureScope, measurable: LayoutMeasurable, constraints: Long): MeasureResult {
            constraintsSeen = constraints
            val child = measurable.measure(constraints)
            return MeasureResult(child.width + 10, child.height, mapOf()) {
                // The test expects 30 here, the wrapper's own width, and expects the caller's
                // value of 500 to be back after place returns.
                widthWhilePlacing = Placement.parentWidth
                Placement.place(it, child, 3, 4, layerBlock, 4)
            }
        }
        /**
         * Adds 10 to the child's value: the Leaf reports 20, so the wrapper reports 30.
         */
        override fun minIntrinsicWidth(step: IntrinsicScope, channel: LayoutMeasurable, str: Int) = channel.minIntrinsicWidth(str) + 10
        override fun minIntrinsicHeight(step: IntrinsicScope, channel: LayoutMeasurable, str: Int) = str
        override fun maxIntrinsicWidth(step: IntrinsicScope, channel: LayoutMeasurable, str: Int) = str
        override fun maxIntrinsicHeight(step: IntrinsicScope, channel: LayoutMeasurable, str: Int) = str
    }

    private class Leaf(node: LayoutNode) : NodeWrapper(node) {
        /**
         * Ignores the constraints and always reports 20 x 30.
         */
        override fun measure(constraints: Long) = apply { measuredSize = packInts(20, 30) }
        override fun minIntrinsicWidth(height: Int) = 20
    }

    private fun wrapper(): Pair<ModifierNodeWrapper, PaddingNode> {
        val layoutNode = LayoutNode()
        val modifier = PaddingNode()
        val wrapper = ModifierNodeWrapper(layoutNode)
        wrapper.modifier = modifier
        wrapper.wrapped = Leaf(layoutNode)
        return wrapper to modifier
    }

    @Test
    fun measuresAndPlacesTheChildThroughTheModifier() {
        val (wrapper, modifier) = wrapper()
        // 77L is an arbitrary packed value used only to check pass-through; the width is 20 + 10 =
        // 30 and the height stays the Leaf's 30.
        wrapper.measure(77L)
        assertEquals(77L, modifier.constraintsSeen)
        assertEquals(30, wrapper.width)
        assertEquals(30, wrapper.height)
        assertEquals(30, wrapper.minIntrinsicWidth(5))
        Placement.parentWidth = 500
        // The child ends up at (3, 4), the offset the modifier chose, and gets a layer of its own
        // measured size (20 x 30) that is also handed to layerBlock.
        wrapper.place(packInts(1, 2), 0f, null)
        val child = wrapper.wrapped!!
        assertEquals(30, modifier.widthWhilePlacing)
        assertEquals(500, Placement.parentWidth)
        assertEquals(packInts(3, 4), child.position)
        assertSame(child.layer, modifier.layersSeen.single())
        assertEquals(packInts(20, 30), child.layer!!.size)
        assertTrue(wrapper.wasPlaced)
    }

    @Test
    fun skippedNodeDoesNotPlaceItsChildren() {
        val (wrapper, modifier) = wrapper()
        wrapper.measure(0L)
        // Set after measuring, so only placement is affected: the modifier's placement block must
        // not run and the wrapper must not count as placed.
        wrapper.isSkipped = true
        wrapper.place(0L, 0f, null)
        assertEquals(-1, modifier.widthWhilePlacing)
        assertFalse(wrapper.wasPlaced)
    }

    @Test
    fun alignmentLinesComeFromTheLookaheadCacheWhenThereIsOne() {
        val (wrapper, modifier) = wrapper()
        wrapper.measure(0L)
        // Int.MIN_VALUE is the result expected when no value exists for the line.
        assertEquals(Int.MIN_VALUE, wrapper.calculateAlignmentLine(line))
        wrapper.lookaheadDelegate = ParcelWriterHelper(wrapper)
        modifier.kindSet = 0x200
        // After this call, the delegate must be an EntryIterator bound to the modifier; its cache
        // starts empty, so the result stays Int.MIN_VALUE until 12 is stored.
        wrapper.updateLookaheadDelegate()
        val delegate = wrapper.lookaheadDelegate as EntryIterator
        assertSame(modifier, delegate.node)
        assertEquals(Int.MIN_VALUE, wrapper.calculateAlignmentLine(line))
        delegate.cachedAlignmentLines[line] = 12
        assertEquals(12, wrapper.calculateAlignmentLine(line))
    }

    @Test
    fun drawsTheBoundsBorderOnTopWhenAsked() {
        val (wrapper, _) = wrapper()
        wrapper.measure(0L)
        val drawn = mutableListOf<Float>()
        val canvas = object : Canvas() {
            override fun drawRect(l: Float, t: Float, r: Float, b: Float, paint: Paint) {
                drawn += r
            }
        }
        var show = false
        // showLayoutBounds is read on each draw, so flipping show between the two performDraw
        // calls switches the border on.
        wrapper.layoutNode.owner = object : OwnerView {
            override val showLayoutBounds get() = show
        }
        wrapper.performDraw(canvas)
        assertTrue(drawn.isEmpty())
        show = true
        wrapper.performDraw(canvas)
        // Only the right edge is recorded: 29.5 is half a pixel inside the 30 px width.
        assertEquals(listOf(29.5f), drawn)
    }
}
