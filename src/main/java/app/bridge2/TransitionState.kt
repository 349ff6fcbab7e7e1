package app.bridge2

import animation.Transition
import runtime.ComposeUtils
import runtime.StatePolicy
import unit.IntOffset

/**
 * Each instance has its own independent snapshot state.
 */
class TransitionState(transition: Transition) {
    // Snapshot state, initially zero
    val state = ComposeUtils.mutableStateOf(IntOffset(0L), StatePolicy.DEFAULT)
}
