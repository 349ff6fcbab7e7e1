// Stand-in for the camera library's image reader proxy and capture callback wrappers.
package camera

import android.hardware.camera2.CameraCaptureSession
import android.media.ImageReader
import androidx.camera.core.impl.j_2

class ImageReaderHolder(@JvmField val imageReader: ImageReader)

/** A library callback that carries a platform capture callback. */
class CallbackContainer(@JvmField val callback: CameraCaptureSession.CaptureCallback) : j_2()

/** A platform capture callback for a library callback. */
class CallbackAdapter(@JvmField val cameraCaptureCallback: j_2) : CameraCaptureSession.CaptureCallback()

/** An image that can be closed. */
interface CloseableProxy {
    fun close()
}

/** A use case's resolution, crop rectangle and rotation. */
data class ResolutionData(val resolution: android.util.Size, val cropRect: android.graphics.Rect, val rotationDegrees: Int)

/** The camera use case that configurations target. */
class UseCaseTarget
