/*
 * Checks that BlockGraphicsLayerModifier, wired as the modifier of a ModifierNodeWrapper over a
 * fixed-size leaf, passes measurement and intrinsics straight through. It also checks that the
 * modifier hands the child's layer to its block when placed, and marks the owning LayoutNode for
 * remeasure when asked.
 */
package app.ui

import androidx.compose.ui.util.packInts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.node.LayoutNode
import ui.node.ModifierNodeWrapper
import ui.node.NodeWrapper

@RunWith(RobolectricTestRunner::class)
class BlockGraphicsLayerModifierTest {
    /**
     * Fixed leaf that measures to 20 by 30. Its min intrinsic width is 20 plus the height, so a
     * height of 5 gives the 25 checked below.
     */
    private class Leaf(node: LayoutNode) : NodeWrapper(node) {
        override fun measure(constraints: Long) = apply { measuredSize = packInts(20, 30) }
        override fun minIntrinsicWidth(height: Int) = 20 + height
    }

    @Test
    fun layerBlockIsAppliedWhenTheNodeIsPlaced() {
        val layoutNode = LayoutNode()
        val node = BlockGraphicsLayerModifier()
        val wrapper = ModifierNodeWrapper(layoutNode)
        wrapper.modifier = node
        val child = Leaf(layoutNode)
        wrapper.wrapped = child
        node.coordinator = wrapper
        wrapper.measure(0L)
        assertEquals(packInts(20, 30), wrapper.measuredSize)
        assertEquals(25, wrapper.minIntrinsicWidth(5))
        val seen = mutableListOf<Any?>()
        node.block = { seen += it }
        // The wrapper is placed at (5, 5) while the child is expected at 0, so the offset stays
        // with the wrapper. The block is set before placing so it sees the layer.
        wrapper.place(packInts(5, 5), 0f, null)
        assertEquals(0L, child.position)
        assertSame(child.layer, seen.single())
        node.invalidateMeasurements()
        assertTrue(layoutNode.measurePending)
    }
}
