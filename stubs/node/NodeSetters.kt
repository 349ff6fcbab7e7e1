// Stand-in for the compiled-form names of Compose UI's layout-node factory and setters (node.*): the real ComposeUiNode ones.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package node

import androidx.compose.ui.node.ComposeUiNode

interface NodeFactory : () -> Any?

object NodeSetters {
    private val make: () -> Any? = ComposeUiNode.Constructor
    @JvmField val constructor: NodeFactory = object : NodeFactory { override fun invoke(): Any? = make() }
    @JvmField val factory: NodeFactory = constructor
    @Suppress("UNCHECKED_CAST")
    @JvmField val setMeasurePolicy: NodeSetter = ComposeUiNode.SetMeasurePolicy as NodeSetter
    @Suppress("UNCHECKED_CAST")
    @JvmField val setDensity: NodeSetter = ComposeUiNode.SetDensity as NodeSetter
    @Suppress("UNCHECKED_CAST")
    @JvmField val setLayoutDirection: NodeSetter = ComposeUiNode.SetLayoutDirection as NodeSetter
    @Suppress("UNCHECKED_CAST")
    @JvmField val setViewConfiguration: NodeSetter = ComposeUiNode.SetViewConfiguration as NodeSetter
}

class UiNode {
    companion object
}
