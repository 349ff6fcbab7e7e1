// Stand-in for the animation library's spring with a visibility threshold per dimension.
package springs

import androidx.compose.animation.core.AnimationVector
import animation.FloatAnimation

class DampedSpec(override val dampingRatio: Float, override val stiffness: Float, override val threshold: AnimationVector?) : FloatAnimation
