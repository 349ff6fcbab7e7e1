/*
 * Bundles many small jobs into one Runnable: the integer kind picks a branch in run, which casts
 * target and payload to the types that branch expects and acts on them, so a caller can post the
 * job to a handler or executor and the work happens on that thread. Branches answer Flutter
 * method-channel results and event sinks for a barcode scanner, attach GL-backed surfaces to
 * camera surface requests, update crash-reporting keys, delete Firebase apps, and create or notify
 * event-hub extensions. No state is kept between runs, since each instance carries its own kind,
 * target and payload, and a kind paired with the wrong object types fails at the cast.
 */
package app.scanner.bridge

import android.content.Intent
import android.graphics.SurfaceTexture
import android.util.Log
import android.view.Surface
import androidx.camera.core.impl.V_2
import app.auth.ChannelCodec
import app.callbacks.MultiLambda
import app.dispatch.TaskWrapper
import barcode.BarcodeEventHandler
import builders.EventBuilder
import cache.BoundedCache
import camera.ScanInfo
import io.flutter.plugin.common.MethodChannel
import channel.handlers.delegate
import channel.handlers.DeviceOrientation
import com.adobe.marketing.mobile.internal.configuration.ConfigurationExtension
import core.Event
import core.Extension
import core.ExtensionApi
import core.PrivacyStatus
import core.StateCallback
import crashlytics.CrashController
import crashlytics.CrashReporter
import effects.StreamHandler
import effects.TextureReleaseCallback
import extensions.ExtensionError
import extensions.ExtensionHost
import extensions.ExtensionHub
import extensions.ResponseListenerContainer
import extensions.SharedStateManager
import extensions.SharedStateType
import firebase.FirebaseApp
import functions.EventConsumer
import gl.GlUtils
import io.flutter.plugins.firebase.crashlytics.FlutterError
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import logging.CoreLogger
import outputs.SurfaceOutputCallback
import plugins.FirebaseCoreBridge
import processing.ChannelHandler
import processing.SurfaceOutput
import processing.SurfaceReleaseCallback
import reports.ReportSender
import scheduling.Priority
import surface.CaptureCallback
import surface.PreviewSurfaceRequest
import surface.SurfaceHandle
import surface.SurfaceOutputEvent
import surface.SurfaceProvider
import surface.SurfaceTask
import com.google.android.gms.tasks.TaskCompletionSource
import transforms.TransformationCallback
import transport.TransportRuntime
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/** Runs one of several posted tasks, selected by [kind], on [target] with [payload]. */
class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?) : Runnable {

    /**
     * Wires a preview surface request to the processor's external GL texture. It must run on the
     * renderer's GL thread after the renderer is initialized, which the two checks enforce. The
     * texture's buffer is sized to the request resolution, so a 1280x720 request gives a 1280x720
     * default buffer. The release callback is given the processor, request, texture and surface so
     * that all four can be cleaned up together.
     */
    private fun startPreview(processor: ChannelHandler, request: PreviewSurfaceRequest) {
        processor.inputSurfaceCount++
        val renderer = processor.renderer
        GlUtils.checkInitialized(renderer.initialized, true)
        GlUtils.checkGlThread(renderer.glThread)
        val texture = SurfaceTexture(renderer.externalTextureId)
        texture.setDefaultBufferSize(request.resolution.width, request.resolution.height)
        val surface = Surface(texture)
        val executor = processor.executor
        val listener = TransformationCallback(5, processor, request)
        // The listener and executor are installed and the current transformation is read in one
        // critical section on the request's lock, so all three reflect a single moment of the
        // request's state.
        val transformation = synchronized(request.lock) {
            request.transformationListener = listener
            request.transformationExecutor = executor
            request.transformationInfo
        }
        // A transformation that is already known is delivered to the new listener right away.
        if (transformation != null) {
            executor.execute(SurfaceTask(listener, transformation, 1))
        }
        // The surface is handed over only after the listener is in place, and frames are then
        // reported to the processor as frame listener on its GL handler.
        request.provideSurface(surface, processor.executor, SurfaceReleaseCallback(processor, request, texture, surface))
        texture.setOnFrameAvailableListener(processor, processor.glHandler)
    }

    /**
     * Dispatches on kind, and each branch assumes the target and payload types it casts to.
     */
    override fun run() {
        when (kind) {
            // Kinds 0 and 1 forward a barcode result or an error message to the scanner's event
            // sink, and nothing is sent when no sink is attached.
            0 -> (target as BarcodeEventHandler).eventSink?.success(payload)
            1 -> (target as BarcodeEventHandler).eventSink?.error("MOBILE_SCANNER_BARCODE_ERROR", payload as String)
            // The orientation is encoded before it is sent; OrientationReceiver posts this job to
            // the main thread.
            2 -> (target as OrientationReceiver).listener?.success(ChannelCodec.encodeOrientation(payload as DeviceOrientation))
            // The pending result is cleared afterwards whether or not one was set, so a later
            // reply cannot reach the same result a second time.
            3 -> ((target as CameraDeviceCallbackHolder).pendingResult as MethodChannel.Result?)?.error(null, "MOBILE_SCANNER_BARCODE_ERROR", payload as String).also { target.pendingResult = null }
            // Replies to a start request with the camera state as a map, where size is a nested
            // map of width and height.
            4 -> {
                val state = payload as ScanInfo
                (target as MethodChannel.Result).success(
                    mapOf(
                        "textureId" to state.textureId,
                        "size" to mapOf("width" to state.width, "height" to state.height),
                        "naturalDeviceOrientation" to state.naturalDeviceOrientation,
                        "handlesCropAndRotation" to state.handlesCropAndRotation,
                        "sensorOrientation" to state.sensorOrientation,
                        "currentTorchState" to state.currentTorchState,
                        "numberOfCameras" to state.numberOfCameras,
                        "cameraDirection" to state.cameraDirection,
                    ),
                )
            }
            // Chooses the error code from the exception's type, and any type not listed falls
            // through to the generic code.
            5 -> {
                val e = target as Exception
                val messenger = payload as MethodChannel.Result
                when (e) {
                    is DetectorOptions -> messenger.error(null, "MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.")
                    is EventSendCoroutine -> messenger.error(null, "MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.")
                    is ParcelWriterHelper -> messenger.error(null, "MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.")
                    else -> messenger.error(null, "MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.")
                }
            }
            // Sends the scanned barcodes as a map with name "barcode" and the list as data, then
            // clears the pending result in the same way as kind 3.
            6 -> ((target as CameraDeviceCallbackHolder).pendingResult as MethodChannel.Result?)?.success(mapOf("name" to "barcode", "data" to (payload as List<*>))).also { target.pendingResult = null }
            7 -> (target as CrashController).setFlag(payload as String, false)
            // The on-demand counters are written as internal keys before the exception is handled,
            // so the report carries the recorded and dropped counts at that moment. Without a
            // settings provider the error is only logged and is not handled.
            8 -> (target as CrashReporter).apply {
                controller.setInternalKey("com.crashlytics.on-demand.recorded-exceptions", (onDemandCounter.recordedEvents as AtomicInteger).get().toString())
                controller.setInternalKey("com.crashlytics.on-demand.dropped-exceptions", (onDemandCounter.droppedEvents as AtomicInteger).get().toString())
                val thread = Thread.currentThread()
                val settingsProvider = controller.settingsProvider
                if (settingsProvider == null) {
                    Log.w("FirebaseCrashlytics", "settingsProvider not set", null)
                } else {
                    controller.handleException(settingsProvider, thread, payload as FlutterError, true)
                }
            }
            // Stores a user value after cutting it to 1024 characters. If the value equals the
            // stored one, for example when the same string is set twice, the return inside the
            // lock leaves run entirely and no task is submitted. Otherwise the value is set with
            // its flag true and a follow-up task is submitted to the worker.
            9 -> {
                val reporter = target as CrashReporter
                val newValue = payload as String
                val metadata = reporter.controller.userMetadata
                val sanitized = BoundedCache.truncate(1024, newValue)
                val reference = metadata.storedValue
                synchronized(reference) {
                    val current = reference.reference
                    // Nothing to persist when the value is unchanged.
                    if (sanitized == current) {
                        return
                    }
                    reference.set(sanitized, true)
                }
                metadata.executor.worker.submit(TaskWrapper(metadata, 6))
            }
            10 -> (payload as V_2).c(target as StateCallback)
            // The first handle is always released, and the second only when one was given.
            11 -> {
                (target as SurfaceHandle).release()
                (payload as SurfaceHandle?)?.release()
            }
            12 -> (payload as V_2).c(target as CaptureCallback)
            13 -> (target as SurfaceProvider).onSurfaceRequested(payload as PreviewSurfaceRequest)
            // Uploads at the highest priority. Any exception from the upload is caught, so the
            // latch below is always counted down and a thread waiting on it is released.
            14 -> {
                val task = target as ReportSender
                try {
                    val future = task.transport.transportContext.withPriority(Priority.HIGHEST)
                    TransportRuntime.getInstance().uploader.upload(future, 1)
                } catch (e: Exception) {
                }
                (payload as CountDownLatch).countDown()
            }
            // Obtains the output's surface with a callback bound to this provider and request,
            // registers the surface with the renderer, and records it in the map keyed by the
            // request.
            15 -> {
                val provider = target as ChannelHandler
                val executor = provider.executor
                val request = payload as SurfaceOutput
                val surface = request.getSurface(executor, SurfaceOutputCallback(2, provider, request))
                provider.renderer.registerOutputSurface(surface)
                provider.outputSurfaces[request] = surface
            }
            16 -> startPreview((target as ChannelHandler), (payload as PreviewSurfaceRequest))
            17 -> {
                val output = target as SurfaceOutput
                ((payload as AtomicReference<*>).get() as EventConsumer).accept(SurfaceOutputEvent(output))
            }
            // Same setup as startPreview, except that the request picks the primary or the
            // secondary texture id and the texture is stored in the matching field. Only the
            // secondary texture gets a frame listener here, so new frames on the primary do not
            // call the processor from this branch.
            18 -> {
                val processor = target as StreamHandler
                processor.inputSurfaceCount++
                val request = payload as PreviewSurfaceRequest
                val renderer = processor.renderer
                GlUtils.checkInitialized(renderer.initialized, true)
                GlUtils.checkGlThread(renderer.glThread)
                val isPrimary = request.isPrimary
                val textureId = if (isPrimary) renderer.primaryTextureId else renderer.secondaryTextureId
                val texture = SurfaceTexture(textureId)
                val resolution = request.resolution
                texture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(texture)
                val releaseCallback = TextureReleaseCallback(processor, texture, surface)
                request.provideSurface(surface, processor.executor, releaseCallback)
                if (isPrimary) {
                    processor.primaryTexture = texture
                } else {
                    processor.secondaryTexture = texture
                    texture.setOnFrameAvailableListener(processor, processor.glHandler)
                }
            }
            // Same as kind 15, but for the stream handler and with callback kind 3.
            19 -> {
                val provider = target as StreamHandler
                val executor = provider.executor
                val request = payload as SurfaceOutput
                val surface = request.getSurface(executor, SurfaceOutputCallback(3, provider, request))
                provider.renderer.registerOutputSurface(surface)
                provider.outputSurfaces[request] = surface
            }
            // Answers through the result's delegate rather than through the result itself.
            20 -> (((target as MethodChannel.Result).delegate) as MethodChannel.Result).success(payload)
            // Flattens the event into a map of its name, type, source and data.
            21 -> {
                val eventMap = HashMap<String, Any?>()
                val event = target as Event
                eventMap.put("eventName", event.name)
                eventMap.put("eventType", event.type)
                eventMap.put("eventSource", event.source)
                eventMap.put("eventData", event.data)
                (payload as MethodChannel.Result).success(eventMap)
            }
            // Maps the privacy status to a string, and any status other than opt-in or opt-out
            // yields the unknown string.
            22 -> {
                var string = "AEP_PRIVACY_STATUS_UNKNOWN"
                if (payload as PrivacyStatus == PrivacyStatus.OPT_IN) string = "AEP_PRIVACY_STATUS_OPT_IN"
                else if (payload == PrivacyStatus.OPT_OUT) string = "AEP_PRIVACY_STATUS_OPT_OUT"
                (target as MethodChannel.Result).success(string)
            }
            23 -> {
                val messenger = target as MethodChannel.Result
                messenger.success(payload as ArrayList<*>)
            }
            // Deletes the named Firebase app. An IllegalStateException from delete is ignored, so
            // the name is still removed from the registry and the task still succeeds with null.
            // Any other exception, including one from looking up the app, fails the task instead,
            // and in that case the registry entry is left in place.
            24 -> {
                val name = target as String
                val source = payload as TaskCompletionSource<Any?>
                val bridge = FirebaseCoreBridge.registry
                try {
                    val app = FirebaseApp.getInstance(name)
                    try {
                        app.delete()
                    } catch (e: IllegalStateException) {
                    }
                    bridge.remove(name)
                    source.setResult(null)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            // Builds a configuration request event whose data carry the app id and an
            // internal-event flag set to true, then dispatches it through the extension's API.
            25 -> {
                val configurationExtension = target as ConfigurationExtension
                val st = payload as String
                val pairs = linkedMapOf("config.appId" to st, "config.isinternalevent" to true)
                val builder = EventBuilder(
                    "Configuration Request",
                    "com.adobe.eventType.configuration",
                    "com.adobe.eventSource.requestContent",
                    null,
                )
                builder.setEventData(pairs)
                val event = builder.build()
                configurationExtension.api.dispatch(event)
            }
            26 -> FlutterFirebaseMessagingBackgroundService.Z.N(target as Intent, payload as CountDownLatch)
            27 -> (target as ExtensionHub).processEvent(payload as Event)
            // Calls every response listener with the referenced event. Each call is wrapped, so an
            // exception from one listener is logged with the event's unique id and the remaining
            // listeners still run.
            28 -> {
                @Suppress("UNCHECKED_CAST")
                val myarray = target as ArrayList<ResponseListenerContainer>
                val refer = payload as Ref.ObjectRef<*>
                for (i in 0 until myarray.size) {
                    val e = myarray[i]
                    val event = refer.element as Event
                    try {
                        e.listener.handle(event)
                    } catch (e: Exception) {
                        CoreLogger.log("MobileCore", "ResponseListenerContainer", "Exception thrown for EventId " + event.uniqueId + ". ${e}")
                    }
                }
            }
            else -> {
                // Any other kind registers an extension. Its class is built by reflection through
                // a constructor taking ExtensionApi, with the host passed as that argument. A
                // failed construction reports an initialization failure, and a null or blank name
                // reports an invalid name.
                val host = target as ExtensionHost
                val onComplete = payload as MultiLambda
                val className = host.extensionClass
                val extension = try {
                    val constructor = className.getDeclaredConstructor(ExtensionApi::class.java)
                    constructor.isAccessible = true
                    constructor.newInstance(host) as Extension
                } catch (e: Exception) {
                    CoreLogger.log("MobileCore", "ExtensionExt", "Initializing Extension $className failed with $e")
                    null
                }
                if (extension == null) {
                    onComplete.invoke(ExtensionError.ExtensionInitializationFailure)
                } else {
                    val name = try { extension.getName() } catch (e: Exception) { null }
                    if (name.isNullOrBlank()) {
                        onComplete.invoke(ExtensionError.InvalidExtensionName)
                    } else {
                        // Only an extension with a name is installed on the host, with XDM and
                        // standard shared-state managers that are both keyed by that name.
                        host.extension = extension
                        host.sharedStateName = name
                        // Friendly name and version are optional, and an exception leaves them
                        // null rather than failing the registration.
                        host.friendlyName = try { extension.getFriendlyName() } catch (e: Exception) { null }
                        host.version = try { extension.getVersion() } catch (e: Exception) { null }
                        host.sharedStateManagers = mapOf(SharedStateType.XDM to SharedStateManager(name), SharedStateType.STANDARD to SharedStateManager(name))
                        CoreLogger.log("MobileCore", host.getTag(), "Extension registered")
                        // Completion is reported before onRegistered runs, and any exception from
                        // onRegistered is dropped, so the reported result stays None.
                        onComplete.invoke(ExtensionError.None)
                        try { extension.onRegistered() } catch (e: Exception) { /* no-op */ }
                    }
                }
            }
        }
    }
}
