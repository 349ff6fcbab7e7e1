// Stand-in for Compose animation-core's transition and infinite transition bookkeeping (animation.*), as the
// merged effect lambdas reach it.
package animation

import androidx.compose.runtime.mutableStateOf

class TrackedAnimation

class AnimationTracker {
    @JvmField val activeAnimations = ArrayList<TrackedAnimation>()
    @JvmField val running = runtime.MutableValueState(mutableStateOf(false))
}

class LinkedAnimation

class TransitionAnimation

class AnimationTransition {
    @JvmField val childTransitions = ArrayList<AnimationTransition>()
    @JvmField val animations = ArrayList<TransitionAnimation>()
}

/** An animation's frame: its value state and its velocity (a vector). */
class AnimationScope(@JvmField val valueState: runtime.ValueState, @JvmField val velocity: Any?)
