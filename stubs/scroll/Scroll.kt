// Stand-ins for Compose foundation's bring-into-view scroll state: queued requests and the scroll needed
// to show a rectangle in the viewport.
package scroll

import geometry.Bounds
import geometry.Delta
import kotlin.coroutines.Continuation

class ScrollRequest(@JvmField val currentBounds: () -> Bounds?, @JvmField val continuation: Continuation<Unit>)

class RequestQueue {
    @JvmField val pending = locals.MutableVector()
}

class ScrollingState(@JvmField val viewportSize: Float) {
    @JvmField val requests = RequestQueue()
    @JvmField var trackingFocus = false
    @JvmField var focused: Bounds? = null
    @JvmField val scrollAnimation = n0.X_2(0f)

    fun focusedBounds(): Bounds? = focused

    /** The scroll that brings [bounds] into a viewport of [size]: zero when it already fits. */
    fun computeDelta(bounds: Bounds, size: Float): Delta = when {
        bounds.top >= 0f && bounds.bottom <= size -> Delta.Zero
        bounds.top < 0f -> Delta(bounds.top)
        else -> Delta(bounds.bottom - size)
    }

    companion object {
        /** The scroll that the last remaining request needs. */
        @JvmStatic
        fun computeTarget(state: ScrollingState): Float {
            val pending = state.requests.pending
            if (pending.isEmpty()) return 0f
            val bounds = (pending.content[pending.size - 1] as ScrollRequest).currentBounds() ?: return 0f
            return state.computeDelta(bounds, state.viewportSize).value
        }
    }
}
