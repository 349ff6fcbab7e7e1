// Stand-in for the node that app.layout.LayoutHost hosts (an unidentified library's type; only its type is used).
package app.node

class HostNode
