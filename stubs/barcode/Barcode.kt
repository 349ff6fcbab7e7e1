// Stand-in for the barcode scanner Flutter plugin, which no registry serves: its method channel starts
// and stops the camera (camera.CameraDevice stands in for the device) and analyzes image files; its event
// channels carry the barcodes found in the frames and the device orientation. The detector finds the
// codes that a frame shows (camera.Frame); an image file shows one code a line.
package barcode

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.scanner.bridge.CameraDeviceCallbackHolder
import app.scanner.bridge.DetectorOptions
import app.scanner.bridge.DispatchRunnable
import app.scanner.bridge.EventSendCoroutine
import app.scanner.bridge.OrientationReceiver
import app.scanner.bridge.ParcelWriterHelper
import camera.CameraDevice
import camera.Frame
import camera.ScanInfo
import events.EventStreamHandler
import events.StreamSink
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.IOException

/** Holds the sink of the barcode event stream. */
class BarcodeEventHandler : EventStreamHandler {
    @JvmField var eventSink: StreamSink? = null

    override fun setListener(arguments: Any?, listener: StreamSink?) {
        eventSink = listener
    }

    override fun clearListener() {
        eventSink = null
    }
}

/** Finds the codes a frame shows, each as {rawValue, format} (format 256: QR code). */
object BarcodeDetector {
    fun process(frame: Frame): List<Map<String, Any?>> =
        (frame.codes ?: throw IOException("The frame could not be read.")).map { mapOf("rawValue" to it, "format" to 256) }
}

class ScannerPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    private var channel: MethodChannel? = null
    private var orientationChannel: EventChannel? = null
    private val main = Handler(Looper.getMainLooper())
    @JvmField val barcodeHandler = BarcodeEventHandler()
    @JvmField val analyzeHolder = CameraDeviceCallbackHolder()
    @JvmField var camera: CameraDevice? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, METHOD_CHANNEL).also { it.setMethodCallHandler(this) }
        EventChannel(binding.binaryMessenger, EVENT_CHANNEL).setStreamHandler(barcodeHandler)
        orientationChannel = EventChannel(binding.binaryMessenger, ORIENTATION_CHANNEL)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        stop()
        channel?.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        orientationChannel?.setStreamHandler(OrientationReceiver(binding.activity as FragmentActivity))
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        orientationChannel?.setStreamHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "start" -> start(call.argument<Int>("facing") ?: 1, result)
            "stop" -> { stop(); result.success(null) }
            "analyzeImage" -> analyzeImage(call.arguments as String, result)
            else -> result.notImplemented()
        }
    }

    private fun start(facing: Int, result: MethodChannel.Result) {
        try {
            if (camera != null) throw DetectorOptions()
            val cameras = CameraDevice.cameras
            if (cameras.isEmpty()) throw ParcelWriterHelper()
            val device = cameras.firstOrNull { it.lensFacing == facing } ?: cameras[0]
            if (device.failsToOpen) throw EventSendCoroutine()
            device.frameListener = ::onFrame
            camera = device
            val info = ScanInfo(0L, 1280.0, 720.0, "PORTRAIT_UP", false, device.sensorOrientation, 0, cameras.size, device.lensFacing)
            main.post(DispatchRunnable(4, result, info))
        } catch (e: Exception) {
            main.post(DispatchRunnable(5, e, result))
        }
    }

    private fun stop() {
        camera?.frameListener = null
        camera = null
    }

    private fun onFrame(frame: Frame) {
        try {
            val barcodes = BarcodeDetector.process(frame)
            if (barcodes.isNotEmpty()) main.post(DispatchRunnable(0, barcodeHandler, mapOf("name" to "barcode", "data" to barcodes)))
        } catch (e: Exception) {
            main.post(DispatchRunnable(1, barcodeHandler, e.message))
        }
    }

    private fun analyzeImage(path: String, result: MethodChannel.Result) {
        analyzeHolder.pendingResult = result
        try {
            val barcodes = BarcodeDetector.process(Frame(0, 0, File(path).readLines().filter { it.isNotBlank() }))
            main.post(DispatchRunnable(6, analyzeHolder, barcodes))
        } catch (e: Exception) {
            main.post(DispatchRunnable(3, analyzeHolder, e.message ?: e.toString()))
        }
    }

    companion object {
        const val METHOD_CHANNEL = "scanner/method"
        const val EVENT_CHANNEL = "scanner/event"
        const val ORIENTATION_CHANNEL = "scanner/deviceOrientation"
    }
}

/** The detector engine of a session; released once the session's last user closes it. */
class DetectorEngine {
    @JvmField var released = false

    fun release() {
        released = true
    }
}

/** Keeps the library's logged events. */
class ScanLogger {
    val logged = ArrayList<Triple<Any?, Any?, Long>>()
    private var session = 0L

    fun sessionKey(): Long = ++session

    fun log(payload: Any?, name: Any?, sessionKey: Long) {
        synchronized(logged) { logged.add(Triple(payload, name, sessionKey)) }
    }
}

object OptionsMapper {
    /** The detector options as logged: the barcode formats asked for. */
    @JvmStatic
    fun map(options: Any?): Any? = (options as? Int)?.let { mapOf("formats" to it) }
}

/** A barcode detector session shared by its users; closing it runs the release task (app.auth.WorkerRunnable kind 5). */
class ScannerSession(@JvmField val options: Any?, @JvmField val thick: Boolean, @JvmField val logger: ScanLogger) {
    @JvmField val engine = DetectorEngine()
    @JvmField val activeCount: Any = java.util.concurrent.atomic.AtomicInteger()
    @JvmField val started: Any = java.util.concurrent.atomic.AtomicBoolean()

    fun open() {
        (started as java.util.concurrent.atomic.AtomicBoolean).set(true)
        (activeCount as java.util.concurrent.atomic.AtomicInteger).incrementAndGet()
    }

    fun close(): com.google.android.gms.tasks.Task<Any?> {
        val source = tasks.TaskCompletionSource()
        support.TaskExecutor.INSTANCE.execute(app.auth.WorkerRunnable(5, this, source))
        return source.task
    }

    companion object {
        @JvmField var closed = false
    }
}
