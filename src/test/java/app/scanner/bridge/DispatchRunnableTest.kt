/*
 * Runs DispatchRunnable, which is built with a number and its captured values, to check several
 * behaviours. These are SDK results reaching a MethodChannel.Result, extension registration
 * through ExtensionHub, response listeners running past a failure, Firebase topic calls from the
 * Dart side, background message handling and report upload, and surface processors taking inputs
 * and outputs. Registration hands its outcome back through the hub's executor, so the test waits
 * for that thread before reading the outcomes.
 */
package app.scanner.bridge

import aep.AepSdk
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Size
import app.callbacks.MultiLambda
import app.hub.ExtensionHub
import core.Extension
import core.ExtensionApi
import core.PrivacyStatus
import effects.StreamHandler
import events.Event
import extensions.ExtensionError
import extensions.ExtensionHost
import extensions.ResponseListenerContainer
import extensions.SharedStateType
import com.google.firebase.messaging.FirebaseMessaging
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import processing.ChannelHandler
import processing.SurfaceOutput
import reports.ReportSender
import reports.ReportTransport
import scheduling.Priority
import surface.PreviewSurfaceRequest
import transport.TransportContext
import transport.TransportRuntime
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

/**
 * A valid extension whose onRegistered throws. Registration is still expected to report
 * ExtensionError.None.
 */
class NamedExtension(api: ExtensionApi) : Extension(api) {
    override fun getName() = "com.example.named"
    override fun getVersion() = "1.0"
    override fun onRegistered() = throw IllegalStateException("ignored")
}

/**
 * A name made only of a space is expected to be rejected as InvalidExtensionName.
 */
class BlankExtension(api: ExtensionApi) : Extension(api) {
    override fun getName() = " "
}

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    private val answers = mutableListOf<Any?>()
    /**
     * Records success values and error codes in one list. notImplemented records nothing.
     */
    private val result = object : MethodChannel.Result {
        override fun success(result: Any?) { answers.add(result) }
        override fun error(errorDetails: Any?, errorCode: String, errorMessage: String?) { answers.add(errorCode) }
        override fun notImplemented() {}
    }

    @Test
    fun sdkResultsReachTheDart() {
        // PrivacyStatus.UNKNOWN reaches Dart as the string AEP_PRIVACY_STATUS_UNKNOWN, and the
        // list is passed on as it is.
        DispatchRunnable(22, result, PrivacyStatus.UNKNOWN).run()
        DispatchRunnable(23, result, arrayListOf("a")).run()
        assertEquals(listOf("AEP_PRIVACY_STATUS_UNKNOWN", listOf("a")), answers)
    }

    @Test
    fun extensionRegistrationFillsTheHostOrRejects() {
        val outcomes = mutableListOf<Any?>()
        val hub = ExtensionHub()
        fun register(host: ExtensionHost) {
            // The registration outcome is sent to the lambda that appends to outcomes.
            DispatchRunnable(29, host, MultiLambda(hub, { e: Any? -> outcomes.add(e) }, host.extensionClass, 2)).run()
            // The outcome reaches the callback through two turns of the hub's thread.
            repeat(2) { hub.getExecutor().submit {}.get() }
        }
        val host = ExtensionHost(NamedExtension::class.java)
        register(host)
        register(ExtensionHost(BlankExtension::class.java))
        // String is not an Extension, so building it is expected to fail as
        // ExtensionInitializationFailure.
        register(ExtensionHost(String::class.java))
        assertEquals(listOf(ExtensionError.None, ExtensionError.InvalidExtensionName, ExtensionError.ExtensionInitializationFailure), outcomes)
        // The extension's api is expected to be the host it was registered with.
        assertSame(host, host.extension!!.api)
        // The shared state name and version come from NamedExtension. The friendly name is
        // expected to be null, since NamedExtension does not define one.
        assertEquals(listOf("com.example.named", null, "1.0"), listOf(host.sharedStateName, host.friendlyName, host.version))
        // The XDM shared state manager is expected to be named after the extension's name.
        assertEquals("com.example.named", host.sharedStateManagers!![SharedStateType.XDM]!!.name)
    }

    @Test
    fun responseListenersAllRunDespiteAFailure() {
        val seen = mutableListOf<String>()
        // The first listener throws. The second must still run, and must see the event.
        val listeners = arrayListOf(
            ResponseListenerContainer(null, null) { throw IllegalStateException() },
            ResponseListenerContainer(null, null) { seen.add(it.uniqueId) },
        )
        // ObjectRef is Kotlin's box for a captured var. Setting b to "id" is expected to show up
        // as the event's uniqueId.
        DispatchRunnable(28, listeners, kotlin.jvm.internal.Ref.ObjectRef<Event>().apply { element = Event().apply { b = "id" } }).run()
        assertEquals(listOf("id"), seen)
    }

    @Test
    fun topicsAreSubscribedFromTheDartSide() {
        // The calls go through the Flutter method channel, as the Dart plugin sends them.
        val dart = com.enel.mobile.xyourban.DartSide.start()
        val channel = FlutterFirebaseMessagingPlugin.CHANNEL
        assertEquals("success null", dart.call(channel, "Messaging#subscribeToTopic", mapOf("topic" to "news")))
        dart.call(channel, "Messaging#subscribeToTopic", mapOf("topic" to "weather"))
        assertEquals("success null", dart.call(channel, "Messaging#unsubscribeFromTopic", mapOf("topic" to "news")))
        // After subscribing to news and weather and then unsubscribing from news, only weather is
        // left.
        assertEquals(listOf("weather"), FirebaseMessaging.topicsSubscriberTask.result.topics.toList())
        // With no topic argument the call is expected to fail with firebase_messaging and "Invalid
        // topic null".
        assertEquals("error firebase_messaging Invalid topic null", dart.call(channel, "Messaging#subscribeToTopic", emptyMap<String, Any>()))
    }

    @Test
    fun backgroundMessageAndReportUpload() {
        val latch = CountDownLatch(1)
        val intent = Intent("message")
        // The latch is counted down only after the main looper has run the work for the message.
        FlutterFirebaseMessagingBackgroundService().onHandleWork(intent, latch)
        shadowOf(Looper.getMainLooper()).idle()
        // A count of 0 shows that the message was handled once the looper was idle.
        assertEquals(0L, latch.count)
        assertTrue(intent in FlutterFirebaseMessagingBackgroundService.Z.handledIntents)

        val uploaded = CountDownLatch(1)
        // Uploading a report is expected to count down this latch and to queue an upload.
        DispatchRunnable(14, ReportSender(ReportTransport(TransportContext("cct"))), uploaded).run()
        // The upload is expected to use Priority.HIGHEST.
        assertEquals(Priority.HIGHEST, TransportRuntime.getInstance().uploader.uploads.last().first.priority)
        assertEquals(0L, uploaded.count)
    }

    @Test
    fun surfaceProcessorsTakeInputsAndOutputs() {
        val direct = Executor { it.run() }
        val processor = ChannelHandler(direct, Handler(Looper.getMainLooper()))
        val request = PreviewSurfaceRequest(Size(640, 480)).apply { transformationInfo = "rotate 90" }
        // Before the renderer is initialised this call may throw IllegalStateException, which the
        // test expects and ignores.
        try {
            DispatchRunnable(16, processor, request).run()
        } catch (expected: IllegalStateException) {
        }
        // After init, the same request is dispatched again.
        processor.renderer.init()
        DispatchRunnable(16, processor, request).run()
        // The count is expected to be 2 here, and to drop by one when the request is released.
        assertEquals(2, processor.inputSurfaceCount)
        request.release()
        assertEquals(1, processor.inputSurfaceCount)

        val dual = StreamHandler(direct, Handler(Looper.getMainLooper())).apply { renderer.init() }
        // A request with isPrimary false fills only the secondary texture.
        DispatchRunnable(18, dual, PreviewSurfaceRequest(Size(1, 1), isPrimary = false)).run()
        assertTrue(dual.secondaryTexture != null && dual.primaryTexture == null)
        // SurfaceOutput wraps a real Surface, and is expected to be held by both the renderer and
        // the processor.
        val output = SurfaceOutput(android.view.Surface(android.graphics.SurfaceTexture(9)))
        DispatchRunnable(19, dual, output).run()
        assertEquals(1, dual.renderer.outputSurfaces.size)
        assertFalse(dual.outputSurfaces.isEmpty())
    }
}
