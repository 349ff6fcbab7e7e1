// Stand-in for Compose UI's Modifier.Node: the node itself and the kinds it carries.
package ui.modifier

open class ModifierData {
    open val node: ModifierData get() = this
    var kindSet: Int = 0
}
