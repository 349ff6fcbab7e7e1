// Stand-in for the camera library's capture callback and its combination of several callbacks.
package androidx.camera.core.impl

abstract class j_2

class k_2(@JvmField val callbacks: List<j_2>) : j_2()

/** A camera's callback hub: tells a state callback the camera's state, a capture callback of its last capture. */
class V_2 {
    @JvmField var state = 0
    @JvmField var lastCapture: Any? = null

    fun c(callback: core.StateCallback) = callback.onStateChanged(state)

    fun c(callback: surface.CaptureCallback) = callback.onCaptureCompleted(lastCapture)
}
