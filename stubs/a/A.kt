// Stand-in for a shrunk Compose UI helper: an integer size as a float size (same packing as D0).
package a

object a_2 {
    @JvmStatic
    fun b(size: Long): Long = androidx.compose.ui.util.packFloats((size shr 32).toInt().toFloat(), size.toInt().toFloat())
}
