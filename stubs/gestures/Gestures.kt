// Stand-in for Compose foundation's gesture plumbing (gestures.*): animation updates, scroll dispatch with an
// optional reversed direction, accumulated drag deltas and pending bring-into-view requests.
package gestures

import geometry.PackedOffset

fun interface AnimationListener {
    fun onUpdate(value: Any?, velocity: Any?)
}

fun interface ScrollReceiver {
    /** Consumes part of [delta] (packed offset); gives back what it consumed. */
    fun scrollBy(delta: Long): Long
}

class ScrollLogic(@JvmField val reverseDirection: Boolean) {
    fun dispatchScroll(receiver: ScrollReceiver, delta: Long, source: Int): Long = receiver.scrollBy(delta)
}

class DeltaAccumulator {
    @JvmField var pendingDelta = 0.0f
}

class PendingRequest

class RequestOwner {
    @JvmField val requests = ArrayList<PendingRequest>()
}
