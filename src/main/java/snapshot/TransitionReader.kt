package snapshot

import androidx.compose.animation.core.Transition

/**
 * The reader that a snapshot flow runs over a transition; kind 21 reads the transition's current
 * state, so the flow emits each state the transition settles in.
 */
class TransitionReader(val transition: Transition<*>, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        21 -> transition.currentState
        else -> transition.targetState
    }
}
