// Stand-in for the camera library's internal camera control (androidx.camera.core.impl), which no registry serves:
// the members that a forwarding control passes on.
package androidx.camera.core.impl

import android.graphics.Rect
import com.google.common.util.concurrent.ListenableFuture

/** A session configuration builder. */
class m0_2

interface CameraControlInternal {
    fun clearInteropConfig()
    fun addInteropConfig(config: Config?)
    fun setZoomRatio(zoomRatio: Float): ListenableFuture<Void>?
    fun getSensorRect(): Rect?
    fun setFlashMode(mode: Int)
    fun P(builder: m0_2?)
    fun enableTorch(enabled: Boolean): ListenableFuture<Void>?
    fun a(config: L.h_2?)
    fun getInteropConfig(): Config?
    fun setLinearZoom(linearZoom: Float): ListenableFuture<Void>?
}
