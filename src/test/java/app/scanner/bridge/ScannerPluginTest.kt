package app.scanner.bridge

import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.Surface
import barcode.ScannerPlugin
import camera.CameraDevice
import camera.Frame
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScannerPluginTest {
    private lateinit var dart: DartSide
    private val messenger get() = dart.activity.flutterEngine!!.dartExecutor

    @Before
    fun start() {
        System.setProperty("robolectric.createActivityContexts", "true")
        dart = DartSide.start()
    }

    @After
    fun restoreCameras() {
        System.clearProperty("robolectric.createActivityContexts")
        CameraDevice.cameras.clear()
        CameraDevice.cameras.add(CameraDevice(1, 90))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun answer(into: MutableList<Any?>) = object : MethodChannel.Result {
        override fun success(result: Any?) { into.add(result) }
        override fun error(errorDetails: Any?, errorCode: String, errorMessage: String?) { into.add("$errorCode $errorMessage") }
        override fun notImplemented() { into.add("notImplemented") }
    }

    private fun call(method: String, arguments: Any? = null): Any? {
        val answers = mutableListOf<Any?>()
        MethodChannel(messenger, ScannerPlugin.METHOD_CHANNEL).invokeMethod(method, arguments, answer(answers))
        idle()
        return answers.single()
    }

    private fun listen(channel: String): MutableList<Any?> {
        val events = mutableListOf<Any?>()
        EventChannel.listenFromDart(messenger, channel) { StandardMethodCodec.INSTANCE.decodeEnvelope(it, answer(events)) }
        return events
    }

    @Test
    fun startAnswersTheCameraStateAndOnlyOnce() {
        assertEquals(
            mapOf(
                "textureId" to 0L, "size" to mapOf("width" to 1280.0, "height" to 720.0), "naturalDeviceOrientation" to "PORTRAIT_UP",
                "handlesCropAndRotation" to false, "sensorOrientation" to 90, "currentTorchState" to 0, "numberOfCameras" to 1,
                "cameraDirection" to 1,
            ),
            call("start", mapOf("facing" to 1)),
        )
        assertEquals("MOBILE_SCANNER_ALREADY_STARTED_ERROR The scanner was already started.", call("start"))
        call("stop")
        CameraDevice.cameras[0].failsToOpen = true
        assertEquals("MOBILE_SCANNER_CAMERA_ERROR An error occurred when opening the camera.", call("start"))
        CameraDevice.cameras.clear()
        assertEquals("MOBILE_SCANNER_NO_CAMERA_ERROR No cameras available.", call("start"))
        val answers = mutableListOf<Any?>()
        DispatchRunnable(5, IllegalStateException(), answer(answers)).run()
        assertEquals(listOf("MOBILE_SCANNER_GENERIC_ERROR An unknown error occurred."), answers)
    }

    @Test
    fun framesAndImagesReportTheirBarcodes() {
        val events = listen(ScannerPlugin.EVENT_CHANNEL)
        call("start")
        CameraDevice.cameras[0].deliver(Frame(640, 480, listOf("hello")))
        CameraDevice.cameras[0].deliver(Frame(640, 480, emptyList()))
        CameraDevice.cameras[0].deliver(Frame(640, 480, null))
        idle()
        fun code(value: String) = mapOf("rawValue" to value, "format" to 256)
        assertEquals(
            listOf(mapOf("name" to "barcode", "data" to listOf(code("hello"))), "MOBILE_SCANNER_BARCODE_ERROR The frame could not be read."),
            events,
        )
        val image = File.createTempFile("code", ".txt").apply { writeText("one\ntwo\n") }
        assertEquals(mapOf("name" to "barcode", "data" to listOf(code("one"), code("two"))), call("analyzeImage", image.path))
        assertEquals("MOBILE_SCANNER_BARCODE_ERROR ${image.path}.gone (No such file or directory)", call("analyzeImage", image.path + ".gone"))
    }

    @Test
    fun orientationChangesReachTheStream() {
        val events = listen(ScannerPlugin.ORIENTATION_CHANNEL)
        val activity = dart.activity
        fun turn(orientation: Int, rotation: Int) {
            activity.resources.configuration.orientation = orientation
            shadowOf(activity.display).setRotation(rotation)
            activity.sendBroadcast(Intent(Intent.ACTION_CONFIGURATION_CHANGED))
            idle()
        }
        turn(Configuration.ORIENTATION_PORTRAIT, Surface.ROTATION_0)
        turn(Configuration.ORIENTATION_PORTRAIT, Surface.ROTATION_90)
        turn(Configuration.ORIENTATION_PORTRAIT, Surface.ROTATION_180)
        turn(Configuration.ORIENTATION_LANDSCAPE, Surface.ROTATION_90)
        turn(Configuration.ORIENTATION_LANDSCAPE, Surface.ROTATION_270)
        EventChannel.listenFromDart(messenger, ScannerPlugin.ORIENTATION_CHANNEL, null)
        turn(Configuration.ORIENTATION_PORTRAIT, Surface.ROTATION_0)
        assertEquals(listOf("PORTRAIT_UP", "PORTRAIT_DOWN", "LANDSCAPE_LEFT", "LANDSCAPE_RIGHT"), events)
    }
}
