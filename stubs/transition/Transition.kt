// Stand-ins for Compose animation's visibility transition and its state wrapper.
package transition

import visibility.VisibilityState

class VisibilityTransition(private val current: VisibilityState, target: VisibilityState) {
    @JvmField val targetState = n0.X_2(target)
    fun currentState(): VisibilityState = current
}

object TransitionSupport {
    /** Wraps a value in a state holder. */
    @JvmStatic
    fun wrap(value: Any?): n0.X_2 = n0.X_2(value)
}
