// Stand-ins for Compose UI's shrunk draw types: the drawing operations and a node taking a focus state.
package T0

class e_2

open class b0_2 {
    @JvmField var focusState: E0.p_2? = null
    fun r0(state: E0.p_2) {
        focusState = state
    }
}
