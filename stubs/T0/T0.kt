// Stand-in for the compiled-form name of Compose UI's draw scope (T0.*), and its shrunk draw types: the drawing
// operations and a node taking a focus state.
package T0

/** A draw scope of [size] (packed) at [density]; [d] holds its draw context. */
class I_2(private val size: Long, private val density: Float) {
    class Draw(@JvmField val e: L2.a_2)

    @JvmField val d = Draw(L2.a_2(size))
    /** The circles drawn: colour, radius, centre. */
    val circles = mutableListOf<Triple<Long, Float, Long>>()

    fun f(): Long = size

    fun t(dp: Float): Float = dp * density
}

class e_2

open class b0_2 {
    @JvmField var focusState: E0.p_2? = null
    fun r0(state: E0.p_2) {
        focusState = state
    }
}
