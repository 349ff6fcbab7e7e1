// Stand-in for the compiled-form names of Compose UI's layout-node factory and setters (node.*): the real ComposeUiNode ones.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package node

import androidx.compose.ui.node.ComposeUiNode

interface NodeFactory : () -> Any?

object NodeSetters {
    private val make: () -> Any? = ComposeUiNode.Constructor
    @JvmField val constructor: NodeFactory = object : NodeFactory { override fun invoke(): Any? = make() }
    @JvmField val factory: NodeFactory = constructor
    @JvmField val setMeasurePolicy: Any = ComposeUiNode.SetMeasurePolicy
    @JvmField val setDensity: Any = ComposeUiNode.SetDensity
    @JvmField val setLayoutDirection: Any = ComposeUiNode.SetLayoutDirection
    @JvmField val setViewConfiguration: Any = ComposeUiNode.SetViewConfiguration
}

class UiNode {
    companion object
}
