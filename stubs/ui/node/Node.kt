// Stand-ins for Compose UI's layout nodes: measure state, modifier chain head and coordinators.
package ui.node

open class TrackedNode(@JvmField var isAttached: Boolean = true) {
    var refreshes = 0
    fun refresh() {
        refreshes++
    }
}

class NodeChain(@JvmField val head: TrackedNode)

class PassDelegate {
    @JvmField var invalidated = false
}

class LayoutState {
    @JvmField var measurePending = false
    @JvmField val passDelegate = PassDelegate()
}

open class NodeCoordinator(@JvmField val outerCoordinator: NodeCoordinator? = null) {
    var layerInvalidated = false
    fun invalidateLayer() {
        layerInvalidated = true
    }
}
