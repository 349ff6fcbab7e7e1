// Stand-in for Compose UI's Modifier.Node: the node itself and the kinds it carries.
package ui.modifier

import ui.node.NodeWrapper

open class ModifierData {
    open val node: ModifierData get() = this
    var kindSet: Int = 0

    /** The wrapper of the layout node this node is attached to, or null while detached. */
    var coordinator: NodeWrapper? = null
}
