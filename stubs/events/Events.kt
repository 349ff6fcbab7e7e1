// Stand-ins for the mobile SDK core's event type and callback, and a transform that widens bounds.
package events

/** The type of an SDK event, by name. */
data class EventType(val name: String)

/** Called with the value an SDK call produces. */
interface EventCallback {
    fun onEvent(event: Any?)
}

typealias FlowEvent = core.PrivacyStatus

/**
 * Widens [bounds] (left, right, top, bottom) by each point mapped through the 4x4 column-major
 * [matrix]; a projective matrix divides by w.
 */
class BoundsAccumulator(private val isAffine: Boolean, private val matrix: DoubleArray, private val bounds: DoubleArray) {
    fun accumulate(x: Double, y: Double) {
        val w = if (isAffine) 1.0 else matrix[3] * x + matrix[7] * y + matrix[15]
        val tx = (matrix[0] * x + matrix[4] * y + matrix[12]) / w
        val ty = (matrix[1] * x + matrix[5] * y + matrix[13]) / w
        bounds[0] = minOf(bounds[0], tx)
        bounds[1] = maxOf(bounds[1], tx)
        bounds[2] = minOf(bounds[2], ty)
        bounds[3] = maxOf(bounds[3], ty)
    }
}
