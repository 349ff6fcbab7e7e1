// Stand-in for the animation library's vector animation specs under the names the code uses; the
// vectors and the spring maths are the real Compose animation-core ones.
package animation

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.VectorizedSpringSpec

/** A spring's parameters; [threshold] is its visibility threshold per dimension, if any. */
interface FloatAnimation {
    val dampingRatio: Float
    val stiffness: Float
    val threshold: AnimationVector?
}

/** An animation over vectors, sampled by play time. */
interface VectorizedAnimation {
    fun getValueFromNanos(playTimeNanos: Long, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector
    fun getVelocityFromNanos(playTimeNanos: Long, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector
    fun getDurationNanos(initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): Long
    fun getEndValue(initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector =
        app.bridge2.InteropUtils.getTargetValue(this, initialValue, targetValue, initialVelocity)
}

typealias VectorizedSpec = VectorizedAnimation

/** An animation of known length. */
interface Animation {
    fun getDurationNanos(): Long
}

/** A spec of fixed duration after a delay, both in milliseconds. */
interface DurationSpec {
    fun getDurationMillis(): Int
    fun getDelayMillis(): Int
}

/** A spring over vectors, with [spec]'s damping, stiffness and threshold. */
class SpringAnimation(spec: FloatAnimation) : VectorizedAnimation {
    private val spring = VectorizedSpringSpec(spec.dampingRatio, spec.stiffness, spec.threshold)

    override fun getValueFromNanos(playTimeNanos: Long, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector) =
        spring.getValueFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)

    override fun getVelocityFromNanos(playTimeNanos: Long, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector) =
        spring.getVelocityFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)

    override fun getDurationNanos(initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector) =
        spring.getDurationNanos(initialValue, targetValue, initialVelocity)
}
