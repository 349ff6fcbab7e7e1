// Stand-in for two library objects under one name: a spring with no threshold, and the scribe
// channel, whose [delegate] answers its calls.
package aggregates

import androidx.compose.animation.core.AnimationVector
import animation.FloatAnimation

class AttributeAggregator(override val dampingRatio: Float, override val stiffness: Float) : FloatAnimation {
    override val threshold: AnimationVector? get() = null

    @JvmField var delegate: Any? = null

    constructor(delegate: Any?) : this(1f, 1500f) {
        this.delegate = delegate
    }
}
