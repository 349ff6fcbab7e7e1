// Stand-in for the Compose packed offset: x in the high 32 bits, y in the low, as float bits.
package app.geometry

object Offset {
    @JvmStatic fun x(packed: Long): Float = java.lang.Float.intBitsToFloat((packed shr 32).toInt())
    @JvmStatic fun y(packed: Long): Float = java.lang.Float.intBitsToFloat((packed and 0xffffffffL).toInt())
}
