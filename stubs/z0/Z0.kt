// Stand-in for the compiled-form names of Compose UI's modifier and alignment (z0.*): the real ones.
package z0

typealias l = androidx.compose.ui.Modifier
typealias d_2 = androidx.compose.ui.Alignment

object i_2 {
    @JvmField val d: l = androidx.compose.ui.Modifier
}

object a_2 {
    @JvmField val b: d_2 = androidx.compose.ui.Alignment.TopStart
}
