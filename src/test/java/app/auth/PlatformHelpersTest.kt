/*
 * Covers several small platform helpers under Robolectric: camera selection over shadow cameras,
 * ImageReader creation, biometric error strings, flattening of capture callbacks, and null checks
 * with their messages. Each test calls the helper directly and compares its result or the message
 * of the exception it throws.
 */
package app.auth

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Bundle
import androidx.camera.core.impl.j_2
import androidx.camera.core.impl.k_2
import app.dispatch.CameraManagerWrapper
import camera.CallbackAdapter
import camera.CallbackContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class PlatformHelpersTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Registers one shadow camera per argument, with ids 0, 1 and so on in order; an existing
     * camera with the same id is removed first, so a second call in the same test replaces it.
     */
    private fun cameras(vararg facings: Int): CameraManagerWrapper {
        val manager = context.getSystemService(CameraManager::class.java)!!
        facings.forEachIndexed { id, facing ->
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
            if (id.toString() in manager.cameraIdList) shadowOf(manager).removeCamera(id.toString())
            shadowOf(manager).addCamera(id.toString(), characteristics)
        }
        return CameraManagerWrapper(manager)
    }

    @Test
    fun selectsTheCameraToSkip() {
        val cameras = cameras(CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT)
        // With camera 0 facing back and camera 1 facing front, asking with back gives 1 and asking
        // with front gives 0; with no facing, or with only 0 listed, the result is null.
        assertEquals("1", ClockSource.selectCameraId(cameras, CameraCharacteristics.LENS_FACING_BACK, listOf("0", "1")))
        assertEquals("0", ClockSource.selectCameraId(cameras, CameraCharacteristics.LENS_FACING_FRONT, listOf("0", "1")))
        assertNull(ClockSource.selectCameraId(cameras, null, listOf("0", "1")))
        assertNull(ClockSource.selectCameraId(cameras, CameraCharacteristics.LENS_FACING_BACK, listOf("0")))
        // 1 is the value of LENS_FACING_BACK; with both cameras facing front, the result is null.
        assertNull(ClockSource.selectCameraId(cameras(CameraCharacteristics.LENS_FACING_FRONT, CameraCharacteristics.LENS_FACING_FRONT), 1, listOf("0", "1")))
    }

    @Test
    fun newImageReaderHasTheAskedShape() {
        val reader = ImageReaderFactory.newImageReader(640, 480, ImageFormat.YUV_420_888, 2).imageReader
        assertEquals(listOf(640, 480, ImageFormat.YUV_420_888, 2), listOf(reader.width, reader.height, reader.imageFormat, reader.maxImages))
    }

    @Test
    fun biometricErrorMessages() {
        val expected = mapOf(
            1 to "Fingerprint hardware not available.",
            7 to "Too many attempts. Please try again later.",
            9 to "Too many attempts. Please try again later.",
            10 to "Fingerprint operation canceled by user.",
            11 to "No fingerprints enrolled.",
            12 to "This device does not have a fingerprint sensor",
            3 to "Unknown error",
            99 to "Unknown error",
        )
        // Codes 7 and 9 share one message, and unlisted codes such as 3 and 99 get Unknown error.
        for ((code, message) in expected) assertEquals(message, BiometricHelper.getErrorString(context, code))
        // Without a context the result is an empty string.
        assertEquals("", BiometricHelper.getErrorString(null, 1))
    }

    @Test
    fun captureCallbacksAreUnwrappedFlattenedOrAdapted() {
        val inner = object : CameraCaptureSession.CaptureCallback() {}
        val plain = object : j_2() {}
        val out = ArrayList<Any>()
        // The container is replaced by the callback it holds, the plain callback is wrapped in a
        // CallbackAdapter, and the order is kept.
        HashTableSupport.addUnwrapped(k_2(listOf(CallbackContainer(inner), plain)), out)
        assertEquals(inner, out[0])
        assertEquals(plain, (out[1] as CallbackAdapter).cameraCaptureCallback)
        assertEquals(2, out.size)
    }

    @Test
    fun checksFailWithTheirMessages() {
        val unset = assertThrows(NullPointerException::class.java) { CameraUpdateFactoryHolder.getCameraUpdateFactory() }
        assertEquals("CameraUpdateFactory is not initialized", unset.message)
        val bundle = Bundle().apply { putParcelable("k", android.graphics.Rect()) }
        // A Rect stored under the key still reads back as null.
        assertNull(BundleCompat.getParcelableCompat("k", bundle))
        // The null element is reported by its index, 1.
        val error = assertThrows(NullPointerException::class.java) { BundleCompat.checkNotNullElements(2, arrayOf("a", null)) }
        assertEquals("at index 1", error.message)
    }
}
