// Stand-in for the drawing library's packed size and offset, which no registry serves under these names:
// two floats in one Long, the first in the high 32 bits.
package D0

object f_2 {
    fun d(size: Long): Float = Float.fromBits((size ushr 32).toInt())
    fun b(size: Long): Float = Float.fromBits(size.toInt())
}

class c_2(@JvmField val a: Long) {
    companion object {
        /** The zero offset. */
        @JvmField
        val c: Long = 0L

        /** The unspecified offset (both halves NaN). */
        @JvmField
        val e: Long = 0x7fc000007fc00000L

        fun c(offset: Long): Float = Float.fromBits((offset ushr 32).toInt())
        fun d(offset: Long): Float = Float.fromBits(offset.toInt())
    }
}

/** A rectangle. */
data class d_2(@JvmField val a: Float, @JvmField val b: Float, @JvmField val c: Float, @JvmField val d: Float)
