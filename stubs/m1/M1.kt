// Stand-in for the compiled-form names of Compose UI's density and layout direction (m1.*): the real ones; and a
// shrunk size holder (packed width and height).
package m1

typealias b_2 = androidx.compose.ui.unit.Density
typealias j_2 = androidx.compose.ui.unit.LayoutDirection

class i_2(@JvmField val a: Long)
