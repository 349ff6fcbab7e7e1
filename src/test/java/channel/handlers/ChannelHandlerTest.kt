/*
 * Tests method-channel handlers reached through a running engine, and the many roles
 * ChannelHandler takes depending on its constructor arguments. Engine-backed tests start DartSide
 * and send calls on named channels as Dart would. They read the single reply kept by Reply and
 * check success values, error codes and notImplemented for localization, platform views, scribe
 * and text input, map heatmaps and the notification permission. The remaining tests build
 * ChannelHandler directly around a reply, a text match mode, a latch, a callback, a spring, a
 * component provider, a key mapper or a Parcel. They check the behavior each of those gives.
 */
package channel.handlers

import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.os.Parcel
import android.view.KeyEvent
import android.view.View
import androidx.compose.animation.core.AnimationVector1D
import com.enel.mobile.xyourban.DartSide
import core.PrivacyStatus
import firebase.AppHandle
import futures.FutureListener
import helpers.MultiHandler
import hits.HitResult
import inject.ComponentProvider
import installations.Installations
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.h_2
import keys.DefaultKeyMapper
import matching.TextMatchMode
import mobilecore.EventSource
import mobilecore.HttpMethod
import mobilecore.ServiceProvider
import network.NetworkRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import results.ResultCallback
import runtime.Connection
import runtime.NetworkCallback
import runtime.NetworkService
import state.ViewHolderState
import text.TextAction
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

@RunWith(RobolectricTestRunner::class)
class ChannelHandlerTest {
    /** Keeps the one reply a call gets, as "success x", "error code message" or "notImplemented". */
    class Reply : MethodChannel.Result {
        /**
         * Null until a reply arrives. Each reply overwrites it, so only the last one is seen.
         */
        var answer: String? = null
        override fun success(result: Any?) { answer = "success $result" }
        override fun error(errorDetails: Any?, errorCode: String, errorMessage: String?) { answer = "error $errorCode $errorMessage" }
        override fun notImplemented() { answer = "notImplemented" }
    }

    /**
     * Read on each use, so every test sees the current Robolectric application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Encodes with the JSON codec and reads the answer right after invokeMethod, so a reply that
     * comes later shows as no reply.
     */
    private fun jsonCall(dart: DartSide, channel: String, method: String, args: Any?): String {
        val reply = Reply()
        MethodChannel(dart.activity.flutterEngine!!.dartExecutor, channel, JSONMethodCodec.INSTANCE).invokeMethod(method, args, reply)
        return reply.answer ?: "no reply"
    }

    @Test
    fun localizationAnswersStringResourcesThroughTheEngine() {
        val dart = DartSide.start()
        // An unknown method gets notImplemented, and a missing key gets error code error with the
        // JSON lookup message.
        assertEquals("notImplemented", jsonCall(dart, "flutter/localization", "Localization.other", JSONObject()))
        assertEquals("error error No value for key", jsonCall(dart, "flutter/localization", "Localization.getStringResource", JSONObject()))
        // Reporting the package name android sends resource lookups to the framework package,
        // where the key ok comes back as OK.
        val framework = object : ContextWrapper(context) { override fun getPackageName() = "android" }
        val reply = Reply()
        ChannelHandler(ViewHolderState(MultiHandler(framework, 0)), 0)
            .onMethodCall(MethodCall("Localization.getStringResource", JSONObject().put("key", "ok")), reply)
        assertEquals("success OK", reply.answer)
        val noDelegate = Reply()
        // Without a delegate the handler sends no reply at all, so answer stays null.
        ChannelHandler(ViewHolderState(null), 0).onMethodCall(MethodCall("Localization.getStringResource", JSONObject()), noDelegate)
        assertNull(noDelegate.answer)
    }

    @Test
    fun platformViewsCreateTurnAndDisposeViews() {
        val dart = DartSide.start()
        val controller = dart.activity.flutterEngine!!.platformViewsController
        val view = object : View(context) {
            var direction = -1
            override fun setLayoutDirection(layoutDirection: Int) { direction = layoutDirection }
        }
        // The entry keyed plain returns a PlatformView wrapping the view above. Create uses
        // viewType plain, so direction changes land on that view.
        controller.a.b["plain"] = object : h_2(null) {
            override fun a(context: Context, viewId: Int, args: Any?) = object : PlatformView { override val view = view }
        }
        val channel = "flutter/platform_views"
        assertEquals("success null", dart.call(channel, "create", mapOf("id" to 7, "viewType" to "plain", "direction" to View.LAYOUT_DIRECTION_RTL)))
        assertEquals(View.LAYOUT_DIRECTION_RTL, view.direction)
        // A type with no entry is refused with an IllegalStateException naming that type.
        assertTrue(dart.call(channel, "create", mapOf("id" to 8, "viewType" to "none", "direction" to 0))
            .startsWith("error error java.lang.IllegalStateException: Trying to create a platform view of unregistered type: none"))
        assertEquals("success null", dart.call(channel, "setDirection", mapOf("id" to 7, "direction" to View.LAYOUT_DIRECTION_LTR)))
        assertEquals(View.LAYOUT_DIRECTION_LTR, view.direction)
        assertEquals("success false", dart.call(channel, "isSurfaceControlEnabled", null))
        assertEquals("success null", dart.call(channel, "dispose", mapOf("id" to 7)))
        // Id 7 was disposed just before, so clearFocus on it fails.
        assertTrue(dart.call(channel, "clearFocus", 7).startsWith("error error java.lang.IllegalStateException"))
        assertEquals("notImplemented", dart.call(channel, "resize", null))
    }

    @Test
    fun scribeAndTextInputGoThroughTheEngine() {
        val dart = DartSide.start()
        assertEquals("success false", jsonCall(dart, "flutter/scribe", "Scribe.isStylusHandwritingAvailable", null))
        assertEquals("success false", jsonCall(dart, "flutter/scribe", "Scribe.isFeatureAvailable", null))
        val plugin = dart.activity.flutterEngine!!.textInputPlugin
        // setClient takes a JSON array of the client id and its configuration, and the id 3 is
        // expected to be kept.
        assertEquals("success null", jsonCall(dart, "flutter/textinput", "TextInput.setClient", JSONArray().put(3).put(JSONObject())))
        assertEquals(3, plugin.e.id)
        assertTrue(plugin.h.listeners.contains(plugin))
        val state = JSONObject().put("text", "hello").put("composingBase", 0).put("composingExtent", 2)
        jsonCall(dart, "flutter/textinput", "TextInput.setEditingState", state)
        assertEquals("hello", plugin.h.value.text)
        // Without a text field, the editing state is refused with the JSON lookup error.
        assertEquals("error error No value for text", jsonCall(dart, "flutter/textinput", "TextInput.setEditingState", JSONObject()))
        // The 16 values form a column-major 4 by 4 matrix whose translation sits at entries 12 and
        // 13, giving x = 10.2 and y = 5.0.
        val transform = JSONArray(listOf(1.0, 0, 0, 0, 0, 1.0, 0, 0, 0, 0, 1.0, 0, 10.2, 5.0, 0, 1.0))
        jsonCall(dart, "flutter/textinput", "TextInput.setEditableSizeAndTransform", JSONObject().put("width", 50.5).put("height", 10.0).put("transform", transform))
        val density = context.resources.displayMetrics.density
        // The left edge is x scaled by density and truncated. The right edge is x + width = 60.7,
        // scaled and rounded up. At density 1 they give 10 and 61.
        assertEquals((10.2 * density).toInt(), plugin.m!!.left)
        assertEquals(Math.ceil(60.7 * density).toInt(), plugin.m!!.right)
        jsonCall(dart, "flutter/textinput", "TextInput.setPlatformViewClient", JSONObject().put("platformViewId", 9))
        // Pointing the client at platform view 9 is expected to switch the client type to the
        // physical-display platform view kind.
        assertEquals(io.flutter.plugin.editing.i_2.PHYSICAL_DISPLAY_PLATFORM_VIEW, plugin.e.type)
    }

    @Test
    fun heatmapsAreBuiltThroughTheMapsPluginWithinTheirBounds() {
        val dart = DartSide.start()
        // Sends heatmaps#update on the maps channel, with the given heatmaps as heatmapsToAdd, and
        // returns the reply text.
        fun update(vararg heatmaps: Map<String, Any>) = Reply().also {
            MethodChannel(dart.activity.flutterEngine!!.dartExecutor, "plugins.flutter.dev/google_maps_android")
                .invokeMethod("heatmaps#update", mapOf("heatmapsToAdd" to heatmaps.toList()), it)
        }.answer
        val point = listOf(45.0, 9.0)
        // h1 sets radius 30 and opacity 0.5. h2 leaves those out and sets maxIntensity 3.0 with
        // two points.
        assertEquals("success null", update(mapOf("heatmapId" to "h1", "radius" to 30, "opacity" to 0.5, "data" to listOf(point)),
            mapOf("heatmapId" to "h2", "maxIntensity" to 3.0, "data" to listOf(point, point))))
        val maps = dart.activity.flutterEngine!!.plugins.get(io.flutter.plugins.googlemaps.GoogleMapsPlugin::class.java)
        val built = (maps as io.flutter.plugins.googlemaps.GoogleMapsPlugin).heatmaps
        // Values are read in insertion order. h2 gets the defaults radius 20 and opacity 0.7, and
        // scale follows maxIntensity, with 0.0 when it is absent.
        assertEquals(listOf(30, 20), built.values.map { it.radius })
        assertEquals(listOf(0.5, 0.7), built.values.map { it.opacity })
        assertEquals(listOf(0.0, 3.0), built.values.map { it.scale })
        assertEquals(2, built.getValue("h2").points!!.size)
        // Each invalid heatmap is refused with IllegalArgumentException: radius 9 is out of
        // bounds, opacity 1.5 is above 1, and an empty data list has no points.
        assertEquals("error IllegalArgumentException Radius not within bounds.", update(mapOf("heatmapId" to "h3", "radius" to 9, "data" to listOf(point))))
        assertEquals("error IllegalArgumentException Opacity must be in range [0, 1]", update(mapOf("heatmapId" to "h3", "opacity" to 1.5, "data" to listOf(point))))
        assertEquals("error IllegalArgumentException No input points.", update(mapOf("heatmapId" to "h3", "data" to emptyList<Any>())))
    }

    @Test
    fun notificationPermissionIsAskedOnceAtATimeAndAnsweredAsTheHostSays() {
        val dart = DartSide.start()
        val channel = MethodChannel(dart.activity.flutterEngine!!.dartExecutor, "dexterous.com/flutter/local_notifications")
        // The first request waits for the user, so it has no answer yet. A second request made
        // while it waits is refused at once.
        val first = Reply().also { channel.invokeMethod("requestNotificationsPermission", null, it) }
        val second = Reply().also { channel.invokeMethod("requestNotificationsPermission", null, it) }
        assertNull(first.answer)
        assertEquals("error permissionRequestInProgress Another permission request is already in progress", second.answer)
        val asked = shadowOf(dart.activity).lastRequestedPermission
        assertEquals(listOf("android.permission.POST_NOTIFICATIONS"), asked.requestedPermissions.toList())
        // Answering with -1, the platform's denied value, completes the first request with false.
        dart.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        assertEquals("success false", first.answer)
        shadowOf(dart.activity.application).grantPermissions("android.permission.POST_NOTIFICATIONS")
        // Once the permission is granted, a new request answers true directly.
        assertEquals("success true", Reply().also { channel.invokeMethod("requestNotificationsPermission", null, it) }.answer)
    }

    @Test
    fun privacyStatusReply() {
        val reply = Reply()
        // The reply is posted to the main looper, so it arrives only after the looper is idled.
        ChannelHandler(reply, 0).onEvent(PrivacyStatus.OPT_OUT)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("success AEP_PRIVACY_STATUS_OPT_OUT", reply.answer)
    }

    @Test
    fun identityHitsAreSentAndResponsesParsed() {
        val done = ArrayList<Boolean>()
        val handler = ChannelHandler(null, 0)
        // A source that is not JSON and one without a URL both report true.
        handler.processHit(EventSource("not json"), HitResult { done.add(it) })
        handler.processHit(EventSource("{\"EVENT\":\"e\"}"), HitResult { done.add(it) })
        assertEquals(listOf(true, true), done)
        var sent: NetworkRequest? = null
        val service = ServiceProvider.INSTANCE.networkService
        // Swapped for a service that calls back twice, first with no connection and then with a
        // 200 and an identity body. The original is restored in finally so later tests use it.
        ServiceProvider.INSTANCE.networkService = object : NetworkService {
            override fun connectAsync(request: NetworkRequest, callback: NetworkCallback) {
                sent = request
                callback.call(null)
                callback.call(Connection(200, "{\"d_mid\":\"m1\",\"dcs_region\":9,\"d_optout\":[\"a\"]}"))
            }
        }
        try {
            handler.processHit(EventSource("{\"URL\":\"https://id.example/sync\",\"EVENT\":\"e\"}"), HitResult { done.add(it) })
        } finally {
            ServiceProvider.INSTANCE.networkService = service
        }
        assertEquals(HttpMethod.GET, sent!!.method)
        assertEquals("application/x-www-form-urlencoded", sent!!.headers["Content-Type"])
        // The null connection adds false and the 200 response adds true, after the two earlier
        // results.
        assertEquals(listOf(true, true, false, true), done)
        val response = ChannelHandler.parseIdentityResponse(JSONObject("{\"d_mid\":\"m1\",\"dcs_region\":9,\"d_optout\":[\"a\"]}"))
        assertEquals("m1", response.mid)
        // The numeric region 9 is kept as the string 9, ttl falls back to 600 when absent, and an
        // empty object leaves region null.
        assertEquals("9", response.region)
        assertEquals(600L, response.ttl)
        assertEquals(listOf("a"), response.optOutList)
        assertNull(ChannelHandler.parseIdentityResponse(JSONObject()).region)
    }

    @Test
    fun rulesStringComparisons() {
        val insensitive = ChannelHandler(TextMatchMode.CASE_INSENSITIVE, 0)
        val sensitive = ChannelHandler(TextMatchMode.CASE_SENSITIVE, 0)
        assertTrue(insensitive.valuesEqualIgnoringCase("ABC", "abc"))
        assertFalse(sensitive.valuesEqualIgnoringCase("ABC", "abc"))
        // Non-strings are compared by equality in either mode.
        assertTrue(sensitive.valuesEqualIgnoringCase(3, 3))
        assertTrue(insensitive.containsValue("Hello World", "WORLD"))
        assertFalse(sensitive.containsValue("Hello World", "WORLD"))
        // containsValue gives false for a non-string value even when its text matches.
        assertFalse(insensitive.containsValue(5, "5"))
        assertTrue(runCatching { sensitive.valuesEqualIgnoringCase(null, 1) }.exceptionOrNull() is NullPointerException)
    }

    @Test
    fun taskLatchReleasesEveryWaiterOnTheFirstOutcome() {
        for (outcome in 0..2) {
            // Built from a count, the handler's target is a CountDownLatch, and a fresh one is
            // made for each outcome branch.
            val handler = ChannelHandler(12)
            val latch = handler.target as CountDownLatch
            val released = CountDownLatch(2)
            // Two threads wait on the latch. Any one of message, cancel or error must release both
            // within five seconds.
            repeat(2) { Thread { latch.await(); released.countDown() }.start() }
            when (outcome) {
                0 -> handler.onMessage("done")
                1 -> handler.onCanceled()
                else -> handler.onError(Exception("failed"))
            }
            assertTrue(released.await(5, TimeUnit.SECONDS))
        }
    }

    @Test
    fun futureResultsReachTheCallback() {
        val seen = ArrayList<Any>()
        val callback = object : ResultCallback {
            override fun onResult(results: List<*>) { seen.add(results) }
            override fun onError(th: Throwable) { seen.add(th) }
        }
        val handler = ChannelHandler(callback, 0)
        handler.onMessage(listOf("a"))
        // Called as the future's listener, as futures call it (as a task's failure listener it is told otherwise).
        val listener: FutureListener = handler
        // An IllegalStateException becomes an empty result, while a TimeoutException goes to
        // onError, as the expected list shows.
        listener.onFailure(IllegalStateException())
        val timeout = TimeoutException()
        listener.onFailure(timeout)
        assertEquals(listOf(listOf("a"), emptyList<Any>(), timeout), seen)
    }

    @Test
    fun otherRolesDoWhatTheirBranchSays() {
        // Built from damping 1, stiffness 1500 and null, the handler acts as a spring. Starting
        // from 0 with no velocity, it ends at the target 100.
        val spring = ChannelHandler(1f, 1500f, null)
        val start = AnimationVector1D(0f)
        val end = AnimationVector1D(100f)
        assertEquals(100f, (spring.getEndValue(start, end, AnimationVector1D(0f)) as AnimationVector1D).value, 0.1f)
        assertTrue(spring.getDurationNanos(start, end, AnimationVector1D(0f)) > 0)

        val app = AppHandle("[DEFAULT]")
        // Given a provider of the app, get returns the Installations instance for that same app.
        val installations = ChannelHandler(object : ComponentProvider<AppHandle> { override fun get() = app }, 0).get()
        assertEquals(Installations.getInstance(app), installations)

        val keys = ChannelHandler(DefaultKeyMapper(), 0)
        fun key(code: Int, meta: Int) = keys.mapKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta))
        // Shift and Ctrl with left selects a word. Ctrl with delete removes the previous word, Alt
        // with delete removes back to the line start, and plain left moves one character.
        assertEquals(TextAction.SELECT_LEFT_WORD, key(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.META_SHIFT_ON or KeyEvent.META_CTRL_ON))
        assertEquals(TextAction.DELETE_PREV_WORD, key(KeyEvent.KEYCODE_DEL, KeyEvent.META_CTRL_ON))
        assertEquals(TextAction.DELETE_FROM_LINE_START, key(KeyEvent.KEYCODE_DEL, KeyEvent.META_ALT_ON))
        assertEquals(TextAction.LEFT_CHAR, key(KeyEvent.KEYCODE_DPAD_LEFT, 0))

        val parcel = Parcel.obtain()
        // The packed long holds 1 in its upper 32 bits and the float bits of 12 in the lower ones.
        // They are written as a byte followed by a float.
        ChannelHandler(parcel, 0).writePackedState((1L shl 32) or java.lang.Float.floatToIntBits(12f).toLong())
        // Rewinding to position 0 is needed before reading back what was written.
        parcel.setDataPosition(0)
        assertEquals(1.toByte(), parcel.readByte())
        assertEquals(12f, parcel.readFloat(), 0f)
        parcel.recycle()
    }
}
