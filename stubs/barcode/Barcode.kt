// Stand-in for the barcode scanner Flutter plugin, which no registry serves: its method channel starts
// and stops the camera (camera.CameraDevice stands in for the device) and analyzes image files; its event
// channels carry the barcodes found in the frames and the device orientation. Frames (camera.Frame) and the pixels
// of image files go to the detector that app.auth.NativeBarcodeDetectorProxy gets from the remote creator.
package barcode

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import app.auth.BinderServiceClient
import app.auth.CounterInfo
import app.auth.DeviceStatusInfo
import app.auth.EncodingPolicy
import app.auth.Feature
import app.auth.FeatureEntry
import app.auth.FormatCodec
import app.auth.FormatHolder
import app.auth.Message2
import app.auth.ModelInfo
import app.auth.NativeBarcodeDetectorProxy
import app.auth.ProtoEncoder
import app.backends.TransportFactory
import app.callbacks.TransportCallback
import app.guard.LockingGuard
import app.scanner.bridge.CameraDeviceCallbackHolder
import app.scanner.bridge.DetectorOptions
import app.scanner.bridge.DispatchRunnable
import app.scanner.bridge.EventSendCoroutine
import app.scanner.bridge.OrientationReceiver
import app.scanner.bridge.ParcelWriterHelper
import app.scheduling.TransportRuntime
import app.transport.JobInfo
import app.transport.SchedulingContext
import camera.CameraDevice
import camera.Frame
import camera.ScanInfo
import com.google.android.gms.dynamic.ObjectWrapper
import encoders.FieldDescriptor
import encoders.Handler2
import encoders.ValueWriter
import events.EventPayload
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import ipc.PlayServicesDetectorCreator
import java.io.File
import java.io.IOException
import messaging.BinaryMessengerHolder
import telemetry.LogEventBuilder
import unnamed.PathMerger

/** Holds the sink of the barcode event stream. */
class BarcodeEventHandler : EventChannel.StreamHandler {
    @JvmField var eventSink: EventChannel.EventSink? = null

    override fun setListener(arguments: Any?, listener: EventChannel.EventSink?) {
        eventSink = listener
    }

    override fun clearListener() {
        eventSink = null
    }
}

/** Sends a frame to the remote [detector] and reads back the codes it shows, each as {rawValue, format}. */
object BarcodeDetector {
    fun process(detector: BinderServiceClient, frame: Frame): List<Map<String, Any?>> {
        val data = detector.obtainData()
        data.writeByteArray(frame.luminance ?: throw IOException("The frame could not be read."))
        CounterInfo(frame.width, frame.height, 0, 0, SystemClock.elapsedRealtime()).writeToParcel(data, 0)
        val reply = detector.transact(data, 1)
        val barcodes = reply.createTypedArray(DeviceStatusInfo.CREATOR)!!
        reply.recycle()
        return barcodes.map { mapOf("rawValue" to it.name, "format" to it.version) }
    }

    /** A detector for [formats] (the scanner's format numbers, 0 for all), made by the remote creator. */
    fun create(context: Context, formats: Int): BinderServiceClient =
        NativeBarcodeDetectorProxy(PlayServicesDetectorCreator(), PlayServicesDetectorCreator.DESCRIPTOR, 0)
            .createNativeDetector(ObjectWrapper.wrap(context), app.auth.DetectorOptions(formats))
}

class ScannerPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    private var channel: MethodChannel? = null
    private var orientationChannel: EventChannel? = null
    private val main = Handler(Looper.getMainLooper())
    @JvmField val barcodeHandler = BarcodeEventHandler()
    @JvmField val analyzeHolder = CameraDeviceCallbackHolder()
    @JvmField var camera: CameraDevice? = null
    @JvmField val logger = ScanLogger()
    private var session: ScannerSession? = null
    private lateinit var context: Context

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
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
            "start" -> start(call.argument<Int>("facing") ?: 1, call.argument<List<Int>>("formats")?.fold(0, Int::or) ?: 0, result)
            "stop" -> { stop(); result.success(null) }
            "analyzeImage" -> analyzeImage(call.arguments as String, result)
            else -> result.notImplemented()
        }
    }

    /**
     * Start always answers with fixed values (texture id 0, a 1280×720 size and "PORTRAIT_UP"),
     * whereas the real plugin reports the preview size and orientation of the camera it opened.
     */
    private fun start(facing: Int, formats: Int, result: MethodChannel.Result) {
        try {
            if (camera != null) throw DetectorOptions()
            val cameras = CameraDevice.cameras
            if (cameras.isEmpty()) throw ParcelWriterHelper()
            val device = cameras.firstOrNull { it.lensFacing == facing } ?: cameras[0]
            if (device.failsToOpen) throw EventSendCoroutine()
            val detector = BarcodeDetector.create(context, formats)
            device.frameListener = { onFrame(detector, it) }
            camera = device
            session = ScannerSession(formats, false, logger).apply { open() }
            val info = ScanInfo(0L, 1280.0, 720.0, "PORTRAIT_UP", false, device.sensorOrientation, 0, cameras.size, device.lensFacing)
            main.post(DispatchRunnable(4, result, info))
        } catch (e: Exception) {
            main.post(DispatchRunnable(5, e, result))
        }
    }

    /**
     * Stopping only detaches the frame listener and drops the device, so no camera is closed here,
     * unlike the real plugin, which releases the camera when scanning stops.
     */
    private fun stop() {
        camera?.frameListener = null
        camera = null
        session?.close()
        session = null
    }

    private fun onFrame(detector: BinderServiceClient, frame: Frame) {
        try {
            val barcodes = BarcodeDetector.process(detector, frame)
            if (barcodes.isNotEmpty()) main.post(DispatchRunnable(0, barcodeHandler, mapOf("name" to "barcode", "data" to barcodes)))
        } catch (e: Exception) {
            main.post(DispatchRunnable(1, barcodeHandler, e.message))
        }
    }

    private fun analyzeImage(path: String, result: MethodChannel.Result) {
        analyzeHolder.pendingResult = result
        try {
            val image = File(path).inputStream().use { BitmapFactory.decodeStream(it) }
            val pixels = IntArray(image.width * image.height).also { image.getPixels(it, 0, image.width, 0, 0, image.width, image.height) }
            // Each pixel becomes one grey byte weighted ¼ red, ½ green, ¼ blue. White (255, 255,
            // 255) gives 1020 / 4 = 255 and pure red gives 63. Only that plane goes to the
            // detector, while the real plugin hands the decoded image itself to the barcode
            // library.
            val luminance = ByteArray(pixels.size) { ((Color.red(pixels[it]) + 2 * Color.green(pixels[it]) + Color.blue(pixels[it])) / 4).toByte() }
            val barcodes = BarcodeDetector.process(BarcodeDetector.create(context, 0), Frame(image.width, image.height, luminance))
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

    /**
     * Releasing here only sets the flag, whereas a real detector engine frees its native detector
     * when released.
     */
    fun release() {
        released = true
    }
}

/**
 * The library's logger: each event (its name, session key and payload) is encoded by app.auth.ProtoEncoder, the
 * detector options by app.auth.FormatCodec, and handed to the event transport, which keeps it (no server).
 */
class ScanLogger(
    @JvmField val runtime: TransportRuntime = TransportRuntime(mapOf("cct" to TransportFactory { it.payload }), LockingGuard(), Runnable::run),
) {
    private var session = 0L
    private val encoder = ProtoEncoder().apply {
        registerEncoder(FormatHolder::class.java, FormatCodec.INSTANCE)
        registerEncoder(Message2::class.java, object : Handler2 {
            override fun encode(value: Any?, context: Any?) {
                val event = value as Message2
                val builder = (event.payload as EventPayload).builder as LogEventBuilder
                (context as ValueWriter).add(field("event", 1), event.name.toString()).add(field("session", 2), event.sessionKey)
                    .add(field("modelType", 3), builder.modelType.toString())
                    .add(field("options", 4), ((builder.modelInfo as ModelInfo).holder as BinaryMessengerHolder).value)
            }
        })
    }

    fun sessionKey(): Long = ++session

    fun log(payload: Any?, name: Any?, sessionKey: Long) =
        runtime.schedule(JobInfo("cct"), SchedulingContext(encoder.encode(Message2(name, sessionKey, payload))), TransportCallback {})

    private fun field(name: String, tag: Int) =
        FieldDescriptor(name, PathMerger.register(PathMerger.createMap(Feature::class.java, FeatureEntry(tag, EncodingPolicy.DEFAULT))))
}

object OptionsMapper {
    /** The detector options as logged: the barcode formats asked for. */
    @JvmStatic
    fun map(options: Any?): Any? = (options as? Int)?.let { FormatHolder(it) }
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
        val source = com.google.android.gms.tasks.TaskCompletionSource<Any?>()
        support.TaskExecutor.INSTANCE.execute(app.auth.WorkerRunnable(5, this, source))
        return source.task
    }

    companion object {
        @JvmField var closed = false
    }
}
