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
