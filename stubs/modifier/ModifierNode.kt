// Stand-in name for Compose UI's Modifier.Node: the same type as ui.modifier.ModifierData.
package modifier

typealias ModifierNode = ui.modifier.ModifierData
