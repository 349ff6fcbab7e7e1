// Stand-ins for Compose's subcompose layout state: its slots and its root node.
package layoutstate

class SlotInfo {
    @JvmField var stale = false
}

class NodeState(@JvmField val slots: Map<Any?, SlotInfo>, @JvmField val root: ui.node.LayoutNode)

fun interface LayoutStateHolder {
    fun state(): NodeState
}
