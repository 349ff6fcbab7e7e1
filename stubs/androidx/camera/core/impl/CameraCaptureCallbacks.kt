// Stand-in for the camera library's capture callback and its combination of several callbacks.
package androidx.camera.core.impl

abstract class j_2 {
    /** A capture of the given capture configuration completed. */
    open fun c(captureConfigId: Int, result: app.camera.CameraResult) {}

    /** A capture of the given capture configuration failed. */
    open fun b(captureConfigId: Int, failure: q_2) {}
}

class k_2(@JvmField val callbacks: List<j_2>) : j_2() {
    override fun c(captureConfigId: Int, result: app.camera.CameraResult) = callbacks.forEach { it.c(captureConfigId, result) }

    override fun b(captureConfigId: Int, failure: q_2) = callbacks.forEach { it.b(captureConfigId, failure) }
}

/** Why a capture failed. */
class q_2(@JvmField val reason: Int)

/** The biometric prompt's settings: its title and allowed authenticators (0 means the default). */
class a0_2(@JvmField val a: CharSequence, @JvmField val b: Int)

/** A camera's callback hub: tells a state callback the camera's state, a capture callback of its last capture. */
class V_2 {
    @JvmField var state = 0
    @JvmField var lastCapture: Any? = null

    fun c(callback: core.StateCallback) = callback.onStateChanged(state)

    fun c(callback: surface.CaptureCallback) = callback.onCaptureCompleted(lastCapture)
}
