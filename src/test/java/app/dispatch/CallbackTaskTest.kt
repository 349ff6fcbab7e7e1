/*
 * Exercises several bridges end to end: Firebase app creation and deletion over binary message
 * channels, WebView client errors forwarded to Dart, CallbackTask writing session files,
 * MethodResultWrapper posting errors, and TransportRuntime scheduling. Message-channel replies are
 * lists; success puts the value at index 0 and errors put their message at index 1, which is why
 * the tests index replies that way. Each test builds what it needs, and the temporary directory is
 * the only state a test cleans up.
 */
package app.dispatch

import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.callbacks.TransportCallback
import app.crashlytics.CrashlyticsSessionWriter
import app.crashlytics.FileStore
import app.firebase.FirebaseApp
import app.firebasecore.FirebaseCoreBridge
import app.guard.LockingGuard
import app.scheduling.TransportRuntime
import app.session.ClientHolder
import app.transport.JobInfo
import app.transport.SchedulingContext
import app.webview.WebViewPlugin
import channel.handlers.MethodResultWrapper
import com.enel.mobile.xyourban.DartSide
import crashlytics.Workers
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallbackTaskTest {
    /**
     * Sends [name, options] on `channel`, which is initialize by default and DELETE for removal,
     * and waits up to ten seconds for the reply, because the reply callback need not run before
     * `send` returns.
     */
    private fun initializeApp(dart: DartSide, name: String, options: Map<String, String>?, channel: String = FirebaseCoreBridge.INITIALIZE_APP): List<*> {
        val done = CountDownLatch(1)
        var reply: Any? = null
        BasicMessageChannel(dart.activity.flutterEngine!!.dartExecutor.binaryMessenger, channel,
            StandardMessageCodec.INSTANCE).send(listOf(name, options)) { reply = it; done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return reply as List<*>
    }

    @Test
    fun firebaseAppsStartAndAreDeletedFromTheDartSide() {
        val dart = DartSide.start()
        val reply = initializeApp(dart, "app7", mapOf("apiKey" to "key", "appId" to "1:2:android:3", "authDomain" to "a.example"))
        val app = FirebaseApp.getInstance("app7")
        assertEquals("key", app.options.apiKey)
        // A success reply is [[name, options map]].
        assertEquals("app7", (reply[0] as List<*>)[0])
        assertEquals("a.example", ((reply[0] as List<*>)[1] as Map<*, *>)["authDomain"])

        // Missing apiKey, missing appId and a name already in use each come back as an error
        // message at index 1 rather than as an exception.
        assertEquals("ApiKey must be set.", initializeApp(dart, "noKey", mapOf("appId" to "1"))[1])
        assertEquals("ApplicationId must be set.", initializeApp(dart, "noId", mapOf("apiKey" to "key"))[1])
        assertEquals("FirebaseApp name app7 already exists!", initializeApp(dart, "app7", mapOf("apiKey" to "k", "appId" to "1"))[1])

        // A second app shows that deleting app7 leaves other apps in place.
        initializeApp(dart, "app8", mapOf("apiKey" to "key8", "appId" to "1"))
        // A successful delete replies [null]; a second delete of the same name is an error.
        assertEquals(listOf(null), initializeApp(dart, "app7", null, FirebaseCoreBridge.DELETE))
        assertEquals("FirebaseApp with name app7 doesn't exist.", initializeApp(dart, "app7", null, FirebaseCoreBridge.DELETE)[1])
        assertEquals("key8", FirebaseApp.getInstance("app8").options.apiKey)
        val again = initializeApp(dart, "app7", mapOf("apiKey" to "key", "appId" to "1"))
        // The new app7 has no authDomain, so nothing of the deleted app's options was reused.
        assertEquals(null, ((again[0] as List<*>)[1] as Map<*, *>)["authDomain"])
    }

    /**
     * A main-frame GET with no headers, passed to both client callbacks below.
     */
    private val request = object : WebResourceRequest {
        override fun getUrl() = android.net.Uri.parse("https://example.com/a")
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun webViewPlatformViewSendsItsClientsErrorsWithTheirFields() {
        val dart = DartSide.start()
        val messenger = dart.activity.flutterEngine!!.dartExecutor.binaryMessenger
        // The plugin's codec encodes registered instances as references, whereas the
        // pigeon_newInstance channels are listened to with the plain codec.
        val codec = (dart.activity.flutterEngine!!.plugins.get(WebViewPlugin::class.java) as WebViewPlugin).events.registrar.getCodec()
        val received = HashMap<String, List<*>>()
        // Records the last message seen on each channel and replies [null] so the sender sees a
        // success.
        fun listen(channel: String, messageCodec: StandardMessageCodec) =
            BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.$channel", messageCodec).setMessageHandler { message, reply ->
                received[channel] = message as List<*>
                reply.reply(listOf(null))
            }
        listOf("WebResourceRequest", "WebResourceResponse", "WebResourceErrorCompat").forEach { listen("$it.pigeon_newInstance", StandardMessageCodec.INSTANCE) }
        listOf("onReceivedHttpError", "onReceivedRequestErrorCompat").forEach { listen("WebViewClient.$it", codec) }
        val construct = BasicMessageChannel(messenger, "${WebViewPlugin.PREFIX}.pigeon_defaultConstructor", codec)
        var refused: Any? = null
        // An empty argument list is refused, and the error reply names the exception type first.
        construct.send(emptyList<Any>()) { refused = it }
        assertEquals("IllegalArgumentException", (refused as List<*>)[0])
        // Creates the client with identifier 40, and the next line encodes a reference to that
        // instance as the platform view's creation params.
        construct.send(listOf(40L))
        val params = codec.encodeMessage(codec.instance(40L))!!.let { ByteArray(it.remaining()).also(it::get) }
        assertEquals("success null", dart.call("flutter/platform_views", "create",
            mapOf("id" to 7, "viewType" to WebViewPlugin.VIEW_TYPE, "direction" to 0, "params" to params)))
        // Looks up the view created for id 7 through the platform views controller.
        val view = dart.activity.flutterEngine!!.platformViewsController.i.getValue(7).view as WebView
        // The page's loader reports an HTTP error and a request error to the view's client.
        val client = shadowOf(view).webViewClient
        client.onReceivedHttpError(view, request, WebResourceResponse("text/html", "utf-8", 404, "Not Found", emptyMap(), null))
        client.onReceivedError(view, request, object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "host lookup"
        })
        shadowOf(Looper.getMainLooper()).idle()
        // The client created as instance 40 is the first argument sent with the HTTP error, and
        // the view is the second argument sent with the request error.
        assertSame(codec.instance(40L), received.getValue("WebViewClient.onReceivedHttpError")[0])
        assertSame(view, received.getValue("WebViewClient.onReceivedRequestErrorCompat")[1])
        // Index 0 of each new-instance message is taken by an identifier, so the fields start at
        // index 1: status 404, then code and description, then the URL.
        assertEquals(404, received.getValue("WebResourceResponse.pigeon_newInstance")[1])
        assertEquals(listOf(-2, "host lookup"), received.getValue("WebResourceErrorCompat.pigeon_newInstance").drop(1))
        assertEquals("https://example.com/a", received.getValue("WebResourceRequest.pigeon_newInstance")[1])
    }

    @Test
    fun crashlyticsSessionWritesOnlyWhatItHas() {
        val root = Files.createTempDirectory("sessions").toFile()
        val writer = CrashlyticsSessionWriter(FileStore(root))
        // Holds user id "user1", one key and one rollout, so all three files are written for
        // session s1.
        CallbackTask(ClientHolder(Workers(), writer).apply { storedValue.set("user1", false) }, "s1",
            mapOf("k" to "v"), listOf(mapOf("rolloutId" to "r1", "variantId" to "b")), 3).run()
        assertEquals("{\"userId\":\"user1\"}", File(root, "s1/user-data").readText())
        assertEquals("{\"k\":\"v\"}", File(root, "s1/keys").readText())
        assertTrue(File(root, "s1/rollouts-state").readText().contains("\"rolloutId\":\"r1\""))

        // Nothing to write for s2, so none of the three files may appear.
        CallbackTask(ClientHolder(Workers(), writer), "s2", emptyMap<String, String>(), emptyList<Any>(), 3).run()
        assertFalse(File(root, "s2/user-data").exists() || File(root, "s2/keys").exists() || File(root, "s2/rollouts-state").exists())
        root.deleteRecursively()
    }

    @Test
    fun methodErrorIsRepliedOnTheMainThreadInTheReplyOrder() {
        var answer = ""
        val result = MethodResultWrapper(object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(errorDetails: Any?, errorCode: String, errorMessage: String?) { answer = "$errorCode/$errorMessage/$errorDetails" }
            override fun notImplemented() {}
        })
        result.error("details", "code", "message")
        // The error is not delivered during the call itself; it is posted to the main looper and
        // arrives only after `idle`.
        assertEquals("", answer)
        shadowOf(Looper.getMainLooper()).idle()
        // The three values reach the wrapped result in the order they were given.
        assertEquals("code/message/details", answer)
    }

    @Test
    fun transportSchedulingReportsAnUnregisteredBackend() {
        // `Runnable::run` runs scheduled work on the calling thread, so both outcomes are recorded
        // by the time `schedule` returns. Only the "cct" backend is registered, and its factory
        // prefixes the payload.
        val runtime = TransportRuntime(mapOf("cct" to app.backends.TransportFactory { "decorated ${it.payload}" }), LockingGuard(), Runnable::run)
        val outcomes = ArrayList<Exception?>()
        runtime.schedule(JobInfo("cct"), SchedulingContext("e1"), TransportCallback { outcomes.add(it) })
        runtime.schedule(JobInfo("other"), SchedulingContext("e2"), TransportCallback { outcomes.add(it) })
        // A null outcome is success, and the stored event carries the decorated payload.
        assertEquals(null, outcomes[0])
        assertEquals("decorated e1", runtime.eventStore.single().second)
        // An unknown backend is reported to the callback as an IllegalArgumentException rather
        // than being thrown.
        assertEquals("Transport backend 'other' is not registered", outcomes[1]!!.message)
        assertTrue(outcomes[1] is IllegalArgumentException)
    }
}
