/*
 * Checks that FocusOrderComparator puts attached focus nodes before detached ones and orders
 * attached nodes by the placement order of the layout nodes where their ancestor chains part, and
 * that it throws on null arguments, on a missing coordinator and on an ancestor paired with its
 * descendant.
 */
package app.actions

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import ui.node.LayoutNode
import ui.node.NodeWrapper

class FocusOrderComparatorTest {
    private val root = LayoutNode()

    private fun focus(layoutNode: LayoutNode?, active: Boolean = true) = FocusNode().apply {
        isAttached = active
        coordinator = layoutNode?.let { NodeWrapper(it) }
    }

    @Test
    fun activeNodesComeFirstThenPlacementOrderWhereChainsDiffer() {
        // a is placed after b, so underA, whose chain parts from atB at a against b, sorts after
        // atB even though its own place order is 0.
        val a = LayoutNode(root, placeOrder = 2)
        val b = LayoutNode(root, placeOrder = 1)
        val underA = focus(LayoutNode(a, placeOrder = 0))
        val atB = focus(b)
        val inactive = focus(LayoutNode(root, placeOrder = 0), active = false)
        val sorted = listOf(inactive, underA, atB).sortedWith(FocusOrderComparator)
        assertEquals(listOf(atB, underA, inactive), sorted)
        // Two detached nodes compare equal even when one has no coordinator, yet an attached node
        // without one throws below.
        assertEquals(0, FocusOrderComparator.compare(inactive, focus(null, active = false)))
        assertEquals(0, FocusOrderComparator.compare(atB, focus(b)))
    }

    @Test
    fun brokenInputsThrow() {
        val node = focus(LayoutNode(root))
        assertThrows(IllegalArgumentException::class.java) { FocusOrderComparator.compare(null, node) }
        assertThrows(IllegalArgumentException::class.java) { FocusOrderComparator.compare(node, null) }
        assertThrows(IllegalStateException::class.java) { FocusOrderComparator.compare(focus(null), node) }
        val ancestor = LayoutNode(root)
        val descendant = LayoutNode(ancestor)
        val e = assertThrows(IllegalStateException::class.java) {
            FocusOrderComparator.compare(focus(ancestor), focus(descendant))
        }
        assertEquals("Could not find a common ancestor between the two FocusModifiers.", e.message)
    }
}
