// Stand-in for the camera library's wrapper of the platform camera service and its access error.
package app.dispatch

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

class CameraAccessError(cause: CameraAccessException) : Exception(cause)

class CameraManagerWrapper(private val cameraManager: CameraManager) {
    @Throws(CameraAccessError::class)
    fun getCharacteristics(cameraId: String): CameraCharacteristics =
        try {
            cameraManager.getCameraCharacteristics(cameraId)
        } catch (e: CameraAccessException) {
            throw CameraAccessError(e)
        }
}
