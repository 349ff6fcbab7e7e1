// Stand-ins for the text unit packing: the unit type in bits 32..39, the value's float bits below.
package units

object BitTests {
    @JvmStatic
    fun isSame(a: Long, b: Long): Boolean = a == b
}

object PackedState {
    @JvmStatic
    fun unitType(packed: Long): Long = packed and 0xFF_0000_0000L

    @JvmStatic
    fun unitValue(packed: Long): Float = java.lang.Float.intBitsToFloat(packed.toInt())
}
