// Stand-in names for Compose UI's layout modifier node contract, as BlockGraphicsLayerModifier
// calls it: the same types as ui.node's, and the node's way to its layout node.
package node

import ui.modifier.ModifierData

typealias LayoutModifierNode = ui.node.LayoutModifierNode
typealias IntrinsicScope = ui.node.IntrinsicScope

object NodeHelpers {
    fun requireLayoutNode(node: ModifierData): ui.node.LayoutNode =
        node.coordinator?.layoutNode ?: throw IllegalStateException("Cannot obtain node coordinator. Is the Modifier.Node attached?")
}

/** A draw modifier node's scope: it draws the node's content, and outlines filled with a brush or colour. */
interface NodeDrawScope {
    fun drawContent()

    fun drawOutline(outline: Any?, fill: Any?, alpha: Float)
}
