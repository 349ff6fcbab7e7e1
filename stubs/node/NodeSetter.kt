// Stand-in for a layout node's property setter: (node, value).
package node

typealias NodeSetter = Function2<Any?, Any?, Unit>
