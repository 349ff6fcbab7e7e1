// Stand-in for the compiled-form names of Compose's unit types (unit.*): the real ones.
package unit

typealias Density = androidx.compose.ui.unit.Density
typealias LayoutDirection = androidx.compose.ui.unit.LayoutDirection
