// Stand-in for the drawing library's packed size and offset, which no registry serves under these names:
// two floats in one Long, the first in the high 32 bits.
package D0

object f_2 {
    fun d(size: Long): Float = Float.fromBits((size ushr 32).toInt())
    fun b(size: Long): Float = Float.fromBits(size.toInt())
}

object c_2 {
    fun c(offset: Long): Float = Float.fromBits((offset ushr 32).toInt())
    fun d(offset: Long): Float = Float.fromBits(offset.toInt())
}
