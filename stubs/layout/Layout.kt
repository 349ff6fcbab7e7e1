// Stand-in names for Compose UI's measure and placement types, as BlockGraphicsLayerModifier and
// DispatchLambda call them: the same types as ui.layout's.
package layout

typealias Placeable = ui.layout.Placeable
typealias Placement = ui.layout.Placement
typealias MeasureScope = ui.layout.MeasureScope
typealias MeasureResult = ui.layout.MeasureResult
typealias LayoutMeasurable = ui.layout.LayoutMeasurable
