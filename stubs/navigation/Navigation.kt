// Stand-in for the navigation library's graph, controller and options (navigation.*) as the merged lambdas reach
// them; the graph builder is the c2 navigation stand-in's; and navigation-compose's controller (its model) and
// navigator registry.
package navigation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

typealias NavHostBuilder = c2.NavGraphBuilder

open class NavDestinationNode(@JvmField val id: Int, @JvmField var parent: NavGraphNode? = null)

class NavGraphNode(id: Int, @JvmField val startId: Int) : NavDestinationNode(id) {
    val nodes = LinkedHashMap<Int, NavDestinationNode>()

    fun add(node: NavDestinationNode) {
        node.parent = this
        nodes[node.id] = node
    }

    /** The node with [nodeId] in this graph, or (when [searchParents]) in the graphs above it. */
    fun findNode(nodeId: Int, searchParents: Boolean): NavDestinationNode? =
        if (nodeId == id) this else nodes[nodeId] ?: if (searchParents) parent?.findNode(nodeId, true) else null
}

class BackStackEntry(@JvmField val destination: NavDestinationNode?, @JvmField val id: String) : LifecycleOwner {
    @JvmField val entryLifecycle = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = entryLifecycle
}

class NavControllerImpl {
    @JvmField val backQueue = ArrayList<BackStackEntry>()
    @JvmField var graph: NavGraphNode? = null
}

class AnimOptions {
    @JvmField var enterAnim = -1
    @JvmField var exitAnim = -1
}

class PopUpOptions {
    @JvmField var inclusive = false
}

class NavOptionsScope {
    @JvmField val options = AnimOptions()
    @JvmField var popUpToId = -1
    @JvmField var inclusive = false
}

/** The shared steps and builders of a navigate call's options. */
object Search {
    @JvmField val animOptions: (AnimOptions) -> Unit = {}
    @JvmField val popUpToOptions: (PopUpOptions) -> Unit = {}
    @JvmField val parentStep: (Any?) -> Any? = { (it as NavDestinationNode).parent }
    @JvmField val startStep: (Any?) -> Any? = { (it as? NavGraphNode)?.findNode(it.startId, false) }
}

class RuleEditorModel

class NavigatorRegistry {
    @JvmField val navigators = LinkedHashMap<String, Any>()
}
