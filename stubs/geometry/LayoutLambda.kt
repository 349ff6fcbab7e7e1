// Stand-in for the content type of an unidentified library screen: a composable in compiled form.
package geometry

import androidx.compose.runtime.Composer

typealias LayoutLambda = (Composer, Int) -> Unit

/** A packed offset (two floats in a Long). */
class PackedOffset(@JvmField val packed: Long) {
    companion object {
        /** The offset times [factor]. */
        @JvmStatic
        fun scale(factor: Float, offset: Long): Long {
            val x = Float.fromBits((offset ushr 32).toInt()) * factor
            val y = Float.fromBits(offset.toInt()) * factor
            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
        }
    }
}
