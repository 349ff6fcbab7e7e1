/*
 * Drives ScannerPlugin the way the Dart side would, through its method channel and its barcode and
 * orientation event channels. Method replies and event envelopes both go through answer, which
 * turns errors into "code message" strings. Many results are posted to the main looper, so call
 * and turn idle it before reading. CameraDevice.cameras is shared between tests, so it is reset to
 * one camera after each test.
 */
package app.scanner.bridge

import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.Surface
import barcode.ScannerPlugin
import camera.CameraDevice
import camera.Frame
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.enel.mobile.xyourban.DartSide
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ScannerPluginTest {
    private lateinit var dart: DartSide
    private val messenger get() = dart.activity.flutterEngine!!.dartExecutor

    @Before
    fun start() {
        dart = DartSide.start()
    }

    /**
     * Restores the single camera that some tests clear or set to fail on open.
     */
    @After
    fun restoreCameras() {
        CameraDevice.cameras.clear()
        CameraDevice.cameras.add(CameraDevice(1, 90))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Errors are stored as "code message" so assertions can compare one string. notImplemented is
     * stored as a plain word.
     */
    private fun answer(into: MutableList<Any?>) = object : MethodChannel.Result {
        override fun success(result: Any?) { into.add(result) }
        override fun error(errorDetails: Any?, errorCode: String, errorMessage: String?) { into.add("$errorCode $errorMessage") }
        override fun notImplemented() { into.add("notImplemented") }
    }

    /**
     * single() fails the test when there is no reply, or more than one.
     */
    private fun call(method: String, arguments: Any? = null): Any? {
        val answers = mutableListOf<Any?>()
        MethodChannel(messenger, ScannerPlugin.METHOD_CHANNEL).invokeMethod(method, arguments, answer(answers))
        // The reply is posted to the main looper, so the looper must run before answers is read.
        idle()
        return answers.single()
    }

    /**
     * Registers as the Dart-side listener, so events the plugin sends are collected in the
     * returned list.
     */
    private fun listen(channel: String): MutableList<Any?> {
        val events = mutableListOf<Any?>()
        // Each raw envelope is decoded with the standard method codec. Error envelopes reach
        // answer's error path and are recorded as strings.
        EventChannel.listenFromDart(messenger, channel) { StandardMethodCodec.INSTANCE.decodeEnvelope(it, answer(events)) }
        return events
    }

    @Test
    fun startAnswersTheCameraStateAndOnlyOnce() {
        // The reply describes the opened camera, including its size, orientation, torch state and
        // camera count.
        assertEquals(
            mapOf(
                "textureId" to 0L, "size" to mapOf("width" to 1280.0, "height" to 720.0), "naturalDeviceOrientation" to "PORTRAIT_UP",
                "handlesCropAndRotation" to false, "sensorOrientation" to 90, "currentTorchState" to 0, "numberOfCameras" to 1,
                "cameraDirection" to 1,
            ),
            call("start", mapOf("facing" to 1)),
        )
        // A second start without stop is rejected.
        assertEquals("MOBILE_SCANNER_ALREADY_STARTED_ERROR The scanner was already started.", call("start"))
        call("stop")
        // A camera that fails to open gives MOBILE_SCANNER_CAMERA_ERROR.
        CameraDevice.cameras[0].failsToOpen = true
        assertEquals("MOBILE_SCANNER_CAMERA_ERROR An error occurred when opening the camera.", call("start"))
        // An empty camera list gives MOBILE_SCANNER_NO_CAMERA_ERROR.
        CameraDevice.cameras.clear()
        assertEquals("MOBILE_SCANNER_NO_CAMERA_ERROR No cameras available.", call("start"))
        val answers = mutableListOf<Any?>()
        // An exception type with no specific mapping is reported as MOBILE_SCANNER_GENERIC_ERROR.
        DispatchRunnable(5, IllegalStateException(), answer(answers)).run()
        assertEquals(listOf("MOBILE_SCANNER_GENERIC_ERROR An unknown error occurred."), answers)
    }

    /** The luminance bytes of a [format] code of [text], as a camera shows it. */
    private fun code(text: String, format: BarcodeFormat) = MultiFormatWriter().encode(text, format, 300, 200)
        .let { m -> Frame(m.width, m.height, ByteArray(m.width * m.height) { if (m[it % m.width, it / m.width]) 0 else -1 }) }

    private fun barcode(value: String, format: Int) = mapOf("name" to "barcode", "data" to listOf(mapOf("rawValue" to value, "format" to format)))

    @Test
    fun framesReportTheirBarcodes() {
        val events = listen(ScannerPlugin.EVENT_CHANNEL)
        // The formats 256 and 32 are requested, and the events later tag the QR code with 256 and
        // the EAN-13 code with 32.
        call("start", mapOf("formats" to listOf(256, 32)))
        val camera = CameraDevice.cameras[0]
        camera.deliver(code("hello", BarcodeFormat.QR_CODE))
        camera.deliver(code("5901234123457", BarcodeFormat.EAN_13))
        // An all-white frame holds no code and is expected to add no event.
        camera.deliver(Frame(64, 64, ByteArray(64 * 64) { -1 }))
        // A frame with no bytes is expected to produce MOBILE_SCANNER_BARCODE_ERROR on the event
        // stream.
        camera.deliver(Frame(640, 480, null))
        call("stop")
        assertEquals(listOf(barcode("hello", 256), barcode("5901234123457", 32), "MOBILE_SCANNER_BARCODE_ERROR The frame could not be read."), events)
    }

    @Test
    fun imagesReportTheirBarcodes() {
        val qr = code("image", BarcodeFormat.QR_CODE)
        val image = File.createTempFile("code", ".png")
        // Writes the QR luminance bytes as a grayscale PNG, so analyzeImage reads a real file.
        ImageIO.write(BufferedImage(qr.width, qr.height, BufferedImage.TYPE_BYTE_GRAY).apply { raster.setDataElements(0, 0, qr.width, qr.height, qr.luminance) }, "png", image)
        assertEquals(barcode("image", 256), call("analyzeImage", image.path))
        // For a missing file, the error message carries the I/O failure text with the path.
        assertEquals("MOBILE_SCANNER_BARCODE_ERROR ${image.path}.gone (No such file or directory)", call("analyzeImage", image.path + ".gone"))
    }

    @Test
    fun orientationChangesReachTheStream() {
        // Each turn sets the orientation and display rotation, broadcasts a configuration change,
        // and idles the looper so the event is delivered.
        val events = listen(ScannerPlugin.ORIENTATION_CHANNEL)
        val activity = dart.activity
        fun turn(orientation: Int, rotation: Int) {
            activity.resources.configuration.orientation = orientation
            shadowOf(activity.display).setRotation(rotation)
            activity.sendBroadcast(Intent(Intent.ACTION_CONFIGURATION_CHANGED))
            idle()
        }
        // Portrait at ROTATION_0 gives PORTRAIT_UP.
        turn(Configuration.ORIENTATION_PORTRAIT, Surface.ROTATION_0)
        // This portrait turn at ROTATION_90 is expected to add no event, since the final list has
        // four entries for the five turns.
        turn(Configuration.ORIENTATION_PORTRAIT, Surface.ROTATION_90)
        turn(Configuration.ORIENTATION_PORTRAIT, Surface.ROTATION_180)
        turn(Configuration.ORIENTATION_LANDSCAPE, Surface.ROTATION_90)
        turn(Configuration.ORIENTATION_LANDSCAPE, Surface.ROTATION_270)
        // Cancelling the listener means the last turn adds nothing.
        EventChannel.listenFromDart(messenger, ScannerPlugin.ORIENTATION_CHANNEL, null)
        turn(Configuration.ORIENTATION_PORTRAIT, Surface.ROTATION_0)
        assertEquals(listOf("PORTRAIT_UP", "PORTRAIT_DOWN", "LANDSCAPE_LEFT", "LANDSCAPE_RIGHT"), events)
    }
}
