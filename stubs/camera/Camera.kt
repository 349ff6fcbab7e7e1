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
/** What a camera sees in one frame: its luminance bytes (a row after another), or null when the frame can't be read. */
class Frame(@JvmField val width: Int, @JvmField val height: Int, @JvmField val luminance: ByteArray?)

/** The camera device stand-in: the cameras it reports, and the frames it delivers once opened. */
class CameraDevice(@JvmField val lensFacing: Int, @JvmField val sensorOrientation: Int) {
    /** Whether opening this camera fails, as a device in use by another app does. */
    @JvmField var failsToOpen = false
    @JvmField var frameListener: ((Frame) -> Unit)? = null

    /** Delivers [frame] to the open camera's listener. */
    fun deliver(frame: Frame) = frameListener?.invoke(frame)

    companion object {
        /** The device's cameras: one back camera unless a test changes them. */
        @JvmField val cameras = arrayListOf(CameraDevice(1, 90))
    }
}

/** The start result of the scanner: the preview texture, its size and the camera's state. */
class ScanInfo(
    @JvmField val textureId: Long,
    @JvmField val width: Double,
    @JvmField val height: Double,
    @JvmField val naturalDeviceOrientation: String?,
    @JvmField val handlesCropAndRotation: Boolean,
    @JvmField val sensorOrientation: Int,
    @JvmField val currentTorchState: Int,
    @JvmField val numberOfCameras: Int,
    @JvmField val cameraDirection: Int,
)
