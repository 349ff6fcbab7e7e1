// Stand-in for Compose UI's focus target node (the focus engine is internal to Compose): a node
// that is attached to a layout through its coordinator, and that TaskLambda kind 0 invalidates.
package app.actions

import ui.node.NodeWrapper

open class FocusNode {
    var coordinator: NodeWrapper? = null
    var isAttached = false
    var invalidations = 0

    fun invalidate() {
        invalidations++
    }
}
