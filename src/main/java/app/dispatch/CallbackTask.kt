/*
 * Turns one stored set of arguments into a single callback call on whatever thread runs it. The
 * constructor keeps a target, up to three arguments and a kind. run() casts each value to the
 * types that kind expects and forwards them. Kinds 0–2 relay camera capture events, and 3 writes
 * session data for Crashlytics. Kinds 4–5 hand an event to a delegate and complete a
 * ResultCallback, 6 reports a MethodChannel error, 7 creates a FirebaseApp and 8 finishes
 * extension registration. Kinds 9–16 forward WebView client events, 17 calls AFj1rSDK.b, and any
 * other value schedules a transport job.
 */
package app.dispatch

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.net.http.SslError
import android.os.Looper
import android.os.Message
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.backends.TransportFactory
import app.callbacks.TransportCallback
import app.capture.EventData
import app.channel.ChannelHandler
import app.crashlytics.CrashlyticsSessionWriter
import app.firebase.FirebaseApp
import app.firebase.FirebaseOptions
import app.firebasecore.AppInitResult
import app.firebasecore.FirebaseCoreBridge
import app.firebasecore.FirebaseOptionsArgs
import app.futures.ResultCallback
import app.guard.CriticalSectionRunner
import app.hub.ExtensionError
import app.hub.ExtensionEvent
import app.hub.ExtensionHub
import app.io.FileCloser
import app.jobs.SchedulingTask
import app.logging.CoreLogger
import io.flutter.plugin.common.MethodChannel
import channel.handlers.delegate
import app.preconditions.Preconditions
import app.scheduling.TransportRuntime
import app.session.ClientHolder
import app.stream.StreamHandler
import com.google.android.gms.tasks.TaskCompletionSource
import app.auth.TaskUtils
import app.transport.JobInfo
import app.transport.SchedulingContext
import app.webkit.WebResourceErrorData
import app.webview.PigeonReplyAdapter
import app.webview.PigeonReplyCallback
import app.webview.WebChromeClientApi
import app.webview.WebViewClientApi
import com.appsflyer.internal.AFc1bSDK
import com.appsflyer.internal.AFj1rSDK
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import java.io.BufferedWriter
import java.io.FileOutputStream
import java.io.OutputStreamWriter

/**
 * Holds the arguments for one deferred call. What target, first, second and third mean depends
 * only on kind, and nothing is checked until run(), where a mismatch shows up as a
 * ClassCastException.
 */
class CallbackTask(
    val target: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Runnable {

    /**
     * Each branch makes one forwarding call or runs one fixed sequence, then returns, so no branch
     * reaches another.
     */
    override fun run() {
        when (kind) {
            // Kinds 0 to 2 take the capture callback out of a CaptureCallbackHolder and pass the
            // session, the request and the result or failure to it unchanged.
            0 -> {
                ((target as CaptureCallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureCompleted(
                        first as CameraCaptureSession,
                        second as CaptureRequest,
                        third as TotalCaptureResult,
                    )
                return
            }
            1 -> {
                ((target as CaptureCallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureProgressed(
                        first as CameraCaptureSession,
                        second as CaptureRequest,
                        third as CaptureResult,
                    )
                return
            }
            2 -> {
                ((target as CaptureCallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureFailed(
                        first as CameraCaptureSession,
                        second as CaptureRequest,
                        third as CaptureFailure,
                    )
                return
            }
            3 -> {
                // For kind 3, first is the session id, second the metadata map and third the
                // rollouts list. Each part is written only when it has content, so an empty map or
                // list writes nothing for that part.
                val holder = target as ClientHolder
                val sessionId = first as String
                val businessLogic = holder.writer
                // The marked value is read from the reference twice: once to test it and once to
                // write it. A null reference skips the write.
                if (
                    holder.markedValue.reference != null
                ) {
                    businessLogic.writeMarkedValue(
                        sessionId,
                        holder.markedValue.reference as String,
                    )
                }
                val metadata = second as Map<*, *>
                if (!metadata.isEmpty()) {
                    businessLogic.writeMetadata(sessionId, metadata, false)
                }
                val rolloutsState = third as List<*>
                if (!rolloutsState.isEmpty()) {
                    // The rollouts file is resolved per session, so each session id gets its own
                    // rollouts-state file.
                    val file = businessLogic.fileStore.getSessionFile(sessionId, "rollouts-state")
                    if (rolloutsState.isEmpty()) {
                        CrashlyticsSessionWriter.markEmpty(file, "Rollout state is empty for session: $sessionId")
                    } else {
                        // The writer is declared outside the try so the finally block can close
                        // it. It is still null if serialize throws, and then closeOrLog receives
                        // null.
                        var bufferedWriter: BufferedWriter? = null
                        try {
                            val jsonString = CrashlyticsSessionWriter.serialize(rolloutsState)
                            bufferedWriter =
                                BufferedWriter(
                                    OutputStreamWriter(
                                        FileOutputStream(file),
                                        CrashlyticsSessionWriter.charset,
                                    )
                                )
                            bufferedWriter.write(jsonString)
                            bufferedWriter.flush()
                        } catch (exception: Exception) {
                            Log.w(
                                "FirebaseCrashlytics",
                                "Error serializing rollouts state.",
                                exception,
                            )
                            // If serializing or writing fails, the session file is removed so no
                            // partly written rollouts file is left.
                            CrashlyticsSessionWriter.removeFile(file)
                        } finally {
                            // Closing happens on both the success path and the failure path; a
                            // close error is handed to closeOrLog with its own message.
                            FileCloser.closeOrLog(bufferedWriter, "Failed to close rollouts state file.")
                        }
                    }
                }
                return
            }
            4 -> {
                // Kinds 4 and 5 call the delegate synchronously and complete the callback with
                // null on success. Only a RuntimeException is passed to fail(); any other
                // Throwable propagates out of run().
                val eventData = first as EventData
                val metadata = second as Map<*, *>
                val result = third as ResultCallback
                val router = target as ChannelHandler
                try {
                    router.delegate.handle(eventData, metadata)
                    result.complete(null)
                } catch (exception: RuntimeException) {
                    result.fail(exception)
                }
                return
            }
            5 -> {
                val eventData = first as EventData
                val metadata = second as Map<*, *>
                val emitter = third as ResultCallback
                val registry = target as StreamHandler
                try {
                    registry.delegate.handle(eventData, metadata)
                    emitter.complete(null)
                } catch (exception: RuntimeException) {
                    emitter.fail(exception)
                }
                return
            }
            6 -> {
                // The error goes to the Result wrapped inside target, not to target itself.
                val delegate = (target as MethodChannel.Result).delegate as MethodChannel.Result
                val details = second as String
                delegate.error(third, first as String, details)
                return
            }
            7 -> {
                // For kind 7, first holds the option arguments, second the app name and third the
                // completion. The completion receives either the AppInitResult or the first
                // exception thrown.
                val args = first as FirebaseOptionsArgs
                @Suppress("UNCHECKED_CAST")
                val completion = third as TaskCompletionSource<Any?>
                val authDomains = FirebaseCoreBridge.authDomains
                val bridge = target as FirebaseCoreBridge
                val options: FirebaseOptions
                val authDomain: String?
                try {
                    val apiKey = args.apiKey
                    // A missing API key or application id throws here. The catch below then
                    // reports it through completion before any app is created or any auth domain
                    // is stored.
                    Preconditions.checkNotEmpty(apiKey, "ApiKey must be set.")
                    val applicationId = args.applicationId
                    Preconditions.checkNotEmpty(applicationId, "ApplicationId must be set.")
                    val databaseUrl = args.databaseUrl
                    val messagingSenderId = args.messagingSenderId
                    val projectId = args.projectId
                    options =
                        FirebaseOptions(
                            applicationId,
                            apiKey,
                            databaseUrl,
                            args.trackingId,
                            messagingSenderId,
                            args.storageBucket,
                            projectId,
                        )
                    // Looper.prepare() throws when the current thread already has a Looper. That
                    // exception is ignored, so this step only makes sure the thread has one before
                    // FirebaseApp is created.
                    try {
                        Looper.prepare()
                    } catch (ignored: Exception) {}
                    authDomain = args.authDomain
                } catch (exception: Exception) {
                    // Validation failures end the task here, so the initialization block never
                    // runs with unset options.
                    completion.setException(exception)
                    return
                }
                val appName = second as String
                try {
                    // The auth domain is stored in the shared map under the app name before
                    // initialization. A null domain leaves any earlier entry for that name in
                    // place.
                    if (authDomain != null) authDomains[appName] = authDomain
                    val firebaseApp = FirebaseApp.initializeApp(bridge.context, appName, options)
                    val taskCompletionSource = TaskCompletionSource<AppInitResult>()
                    // A FirebaseInitTask running on the plugin's cached thread pool fills
                    // taskCompletionSource. Its task goes to TaskUtils.await, and the returned
                    // value, cast to AppInitResult, becomes this completion's result.
                    FlutterFirebasePlugin.cachedThreadPool.execute(
                        FirebaseInitTask(bridge, firebaseApp, taskCompletionSource, 7)
                    )
                    completion.setResult((TaskUtils.await(taskCompletionSource.task) as AppInitResult))
                    return
                } catch (exception: Exception) {
                    // Failures from initializeApp, the pool task or the cast all reach the
                    // completion as its exception.
                    completion.setException(exception)
                }
                return
            }
            8 -> {
                val hub = first as ExtensionHub
                val extensionClass = second as Class<*>
                val error = third as ExtensionError
                @Suppress("UNCHECKED_CAST")
                val function = target as ((Any?) -> Unit)?
                if (function != null) {
                    val event = ExtensionEvent(function, error, 1)
                    hub.post(event)
                }
                var unregisterError = ExtensionError.None
                // Any error other than None rolls the registration back: the entry is removed by
                // class name, its worker is shut down and the hub is told that the extensions
                // changed.
                if (error != unregisterError) {
                    CoreLogger.warning("MobileCore", "EventHub", "Extension $extensionClass registration failed with error $error")
                    val name = extensionClass.name
                    val wrappedExtension = hub.registeredExtensions.remove(name)
                    if (wrappedExtension != null) {
                        wrappedExtension.worker.shutdown()
                        hub.onExtensionsChanged()
                        CoreLogger.debug("MobileCore", "EventHub", "Extension $extensionClass unregistered successfully")
                    } else {
                        CoreLogger.warning("MobileCore", "EventHub", "Extension $extensionClass unregistration failed as extension was not registered")
                        // Example: a failed registration whose class name has no entry in
                        // registeredExtensions posts ExtensionNotRegistered. If the entry was
                        // present, the event carries None instead.
                        unregisterError = ExtensionError.ExtensionNotRegistered
                    }
                    // This event has no listener and reports only how the unregistration turned
                    // out, separately from the listener event above.
                    hub.post(ExtensionEvent(null, unregisterError, 0))
                } else {
                    CoreLogger.debug("MobileCore", "EventHub", "Extension $extensionClass registered successfully")
                    // A successful registration only logs and notifies the hub; nothing is
                    // removed.
                    hub.onExtensionsChanged()
                }
                return
            }
            9 -> {
                // Kinds 9–12 build their reply callback with 6 and expect a WebViewClientApi
                // target. Kinds 13–16 use 7 and a WebChromeClientApi target.
                val callback = PigeonReplyCallback(6)
                val clientApi = target as WebViewClientApi
                val client = clientApi.api
                val webView = first as WebView
                val request = second as WebResourceRequest
                val error = third as WebResourceErrorData
                // The channel is built on each call from the client's registrar, using its binary
                // messenger and codec.
                val registrar = client.registrar
                val codec = registrar.getCodec()
                // The four values are sent as one list in a fixed order: client API, WebView,
                // request, error. The reply is routed to callback through the adapter.
                BasicMessageChannel(
                    registrar.binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestErrorCompat",
                    codec,
                    null,
                )
                    .send(listOf(clientApi, webView, request, error), PigeonReplyAdapter(callback, 16))
                return
            }
            10 -> {
                val callback = PigeonReplyCallback(6)
                val clientApi = target as WebViewClientApi
                // The HTTP error, form resubmission and SSL error kinds pass the same client API
                // object as the first argument and leave the reply to callback.
                clientApi.api.onReceivedHttpError(
                    clientApi,
                    first as WebView,
                    second as WebResourceRequest,
                    third as WebResourceResponse,
                    callback,
                )
                return
            }
            11 -> {
                val callback = PigeonReplyCallback(6)
                val clientApi = target as WebViewClientApi
                clientApi.api.onFormResubmission(clientApi, first as WebView, second as Message, third as Message, callback)
                return
            }
            12 -> {
                val callback = PigeonReplyCallback(6)
                val clientApi = target as WebViewClientApi
                clientApi.api.onReceivedSslError(
                    clientApi,
                    first as WebView,
                    second as SslErrorHandler,
                    third as SslError,
                    callback,
                )
                return
            }
            13 -> {
                val callback = PigeonReplyCallback(7)
                val clientApi = target as WebChromeClientApi
                clientApi.api.onFormResubmission(clientApi, first as WebView, second as Message, third as Message, callback)
                return
            }
            14 -> {
                val callback = PigeonReplyCallback(7)
                val clientApi = target as WebChromeClientApi
                clientApi.api.onReceivedSslError(
                    clientApi,
                    first as WebView,
                    second as SslErrorHandler,
                    third as SslError,
                    callback,
                )
                return
            }
            15 -> {
                val callback = PigeonReplyCallback(7)
                val clientApi = target as WebChromeClientApi
                val client = clientApi.api
                val webView = first as WebView
                val request = second as WebResourceRequest
                // Unlike kind 9, this branch passes the platform WebResourceError itself rather
                // than a WebResourceErrorData.
                val error = third as WebResourceError
                val registrar = client.registrar
                val codec = registrar.getCodec()
                // The message goes on a different channel name than in kind 9, and the reply
                // adapter is built with 17 instead of 16.
                BasicMessageChannel(
                    registrar.binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                    codec,
                    null,
                )
                    .send(listOf(clientApi, webView, request, error), PigeonReplyAdapter(callback, 17))
                return
            }
            16 -> {
                val callback = PigeonReplyCallback(7)
                val clientApi = target as WebChromeClientApi
                clientApi.api.onReceivedHttpError(
                    clientApi,
                    first as WebView,
                    second as WebResourceRequest,
                    third as WebResourceResponse,
                    callback,
                )
                return
            }
            17 -> {
                // Kind 17 passes target as the first argument to the static AFj1rSDK.b, followed
                // by the other three values in order.
                AFj1rSDK.b(
                    target as AFj1rSDK,
                    first as Context,
                    second as Runnable,
                    third as AFc1bSDK,
                )
                return
            }
            else -> {
                // Any kind not listed above schedules a transport job. first is the job, second
                // receives the outcome and third is the scheduling context.
                val jobInfo = first as JobInfo
                val backendName = jobInfo.backendName
                val callback = second as TransportCallback
                val event = third as SchedulingContext
                val transportRuntime = target as TransportRuntime
                val logger = TransportRuntime.LOGGER
                try {
                    val backend = transportRuntime.backendRegistry.get(backendName)
                    // If no backend is registered under that name, a warning is logged and an
                    // IllegalArgumentException goes to callback; nothing is scheduled.
                    if (backend == null) {
                        val format = "Transport backend '$backendName' is not registered"
                        logger.warning(format)
                        callback.onSchedule(IllegalArgumentException(format))
                        return
                    }
                    // The backend's factory decorates the context to produce the scheduler. The
                    // scheduling task then runs inside the guard's critical section, and only
                    // after that is success reported with null.
                    val scheduler = (backend as TransportFactory).decorate(event)
                    val executor = transportRuntime.guard
                    val task = SchedulingTask(transportRuntime, jobInfo, scheduler, 11)
                    (executor as CriticalSectionRunner).runCriticalSection(task)
                    callback.onSchedule(null)
                    return
                } catch (exception: Exception) {
                    // Exceptions from the lookup, the decoration or the critical section are
                    // logged with their message and then passed to callback.
                    logger.warning("Error scheduling event " + exception.message)
                    callback.onSchedule(exception)
                    return
                }
            }
        }
    }
}
