/*
 * Adapts one class to many callback interfaces: the constructor chosen sets an integer kind and a
 * target object, and each interface method casts target to the type its role needs and forwards to
 * it. The roles cover Flutter method channels (localization, platform views, stylus handwriting,
 * spellcheck and navigation), spring animation timing, shape parameter setters, latch release and
 * result delivery, processing of network hits, key-to-text-action mapping, text matching, Parcel
 * writing and text input client state. No state is shared between roles beyond these two fields,
 * so a method only works on an instance built by the constructor that stores the target it
 * expects. The companion adds stateless helpers for building providers, parsing a JSON response
 * and converting numbers.
 */
package channel.handlers

import aggregates.AttributeAggregator
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Parcel
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.compose.animation.core.AnimationVector
import animation.FloatAnimation
import animation.SpringAnimation
import animation.VectorizedAnimation
import binder.BinderInterface
import browser.BrowserDescriptor
import callbacks.CallbackAdapter
import checks.VersionCheck
import clients.ClientState
import common.EventTypes
import common.MainThread
import defaults.RequestDefaults
import app.scanner.bridge.DispatchRunnable
import events.BoundsAccumulator
import events.EventCallback
import events.EventType
import events.FlowEvent
import firebase.AppHandle
import foundation.MenuCallback
import foundation.MenuListener
import futures.FutureListener
import helpers.MultiHandler
import hits.HitResult
import identity.IdentityResponse
import inject.ComponentProvider
import inject.InstanceProvider
import input.KeyMask
import input.MetaStateUtil
import installations.Installations
import io.flutter.embedding.engine.FlutterJNI
import keys.DefaultKeyMapper
import limits.TimeoutLimiter
import matching.TextMatchMode
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import mobilecore.CoreLog
import mobilecore.EventSource
import mobilecore.HitProcessor
import mobilecore.HttpMethod
import mobilecore.ServiceProvider
import navigation.NavigationHandler
import network.NetworkRequest
import org.json.JSONException
import org.json.JSONObject
import providers.ActivityWrapper
import providers.Providers
import results.ResultCallback
import runtime.Scheduler
import scribe.FlowWrapper
import shapes.ShapeDefaults
import shapes.ShapeMode
import shapes.ShapeParams
import sources.ActivityHolder
import sources.ProviderSource
import springs.DampedSpec
import state.ViewHolderState
import com.google.android.gms.tasks.OnCanceledListener
import tasks.FailureListener
import tasks.SuccessListener
import text.KeyMapper
import text.KeyShortcuts
import text.TextAction
import tuples.ValueHolder
import units.BitTests
import units.PackedState
import widgets.TextViewHelper
import java.nio.ByteBuffer
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

// Shared implementation of several callbacks; [kind] selects the role and [target] holds its state.
class ChannelHandler : MethodChannel.MethodCallHandler, EventCallback, HitProcessor, SuccessListener, FailureListener,
    OnCanceledListener, VectorizedAnimation, FutureListener, com.dexterous.flutterlocalnotifications.h_2,
    InstanceProvider<Any>, io.flutter.plugins.googlemaps.t_2, KeyMapper, MenuCallback, MenuListener {

    /**
     * Role selector read by onMessage and onMethodCall to choose a branch; the other methods
     * ignore it and rely on the type of target instead.
     */
    @JvmField
    val kind: Int

    /**
     * Role state; every method casts it with as, so calling a method meant for another role throws
     * ClassCastException, or NullPointerException when target was never set.
     */
    @JvmField
    var target: Any? = null

    /**
     * Only records kind; target stays null until something assigns it.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Builds the default target for kind: 12 gets a one-count latch, 25 gets shape parameters, and
     * every other value gets a TimeoutLimiter.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // A count of one means the first of onMessage (kind 12), onCanceled or onError
            // releases it; later countDown calls leave it at zero.
            12 -> this.target = CountDownLatch(1)
            25 -> {
                val shapeParams = ShapeParams()
                // Starting values sit inside the checks of the setters below: radius 20 is within
                // 10..50 and opacity 0.7 within [0, 1].
                this.target = shapeParams.apply {
                    this.radius = 20
                    this.mode = ShapeDefaults.DEFAULT_MODE
                    this.opacity = 0.7
                    this.scale = 0.0
                }
            }

            else -> {
                val unit = TimeUnit.MINUTES
                // The limiter is built with Scheduler.DEFAULT and minutes as its time unit.
                this.target = TimeoutLimiter(Scheduler.DEFAULT, unit)
            }
        }
    }

    /**
     * The binder goes through VersionCheck.verify before it is stored, so target is only set once
     * that call returns.
     */
    constructor(binder: BinderInterface) {
        this.kind = 5
        VersionCheck.verify(binder)
        this.target = binder
    }

    /**
     * Kind 13 keeps the memoized provider chain built by contextTarget.
     */
    constructor(context: Context) {
        this.kind = 13
        this.target = contextTarget(context)
    }

    /**
     * Registers a channel on the messenger at construction; only the navigation branch keeps its
     * channel in target, so for kind 4 target stays null.
     */
    constructor(messenger: BinaryMessenger, kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> {
                val handler = MultiHandler(this, 10)
                // The spellcheck channel uses the standard binary codec and a MultiHandler that
                // wraps this instance.
                MethodChannel(messenger, "flutter/spellcheck", StandardMethodCodec.INSTANCE, null).setHandler(handler)
            }

            else -> {
                val handler = NavigationHandler(11)
                // Navigation messages use the JSON codec, unlike the spellcheck channel above.
                val channel = MethodChannel(messenger, "flutter/navigation", JSONMethodCodec.INSTANCE, null)
                this.target = channel
                channel.setHandler(handler)
            }
        }
    }

    constructor(enabled: Boolean?, set: Set<*>?) {
        this.kind = 11
        // Kind 11 stores a descriptor built from enabled and set, with its other three arguments
        // null.
        this.target = BrowserDescriptor(null, enabled, set, null, null)
    }

    constructor(textView: TextView) {
        this.kind = 7
        // Kind 7 wraps the text view in a TextViewHelper.
        this.target = TextViewHelper(textView)
    }

    constructor(dampingRatio: Float, stiffness: Float, threshold: AnimationVector?) {
        this.kind = 14
        // With a threshold vector the spec is a DampedSpec; without one it falls back to
        // AttributeAggregator built from the same damping ratio and stiffness.
        val spec: FloatAnimation =
            if (threshold != null) DampedSpec(dampingRatio, stiffness, threshold) else AttributeAggregator(dampingRatio, stiffness)
        this.target = SpringAnimation(spec)
    }

    /**
     * Kind 12 treats any message as a signal and releases the latch; every other kind expects a
     * list and hands a copy to the stored callback.
     */
    override fun onMessage(message: Any?) {
        when (this.kind) {
            12 -> (this.target as CountDownLatch).countDown()

            else -> {
                // The message is copied into a fresh ArrayList, so the callback gets a list of its
                // own rather than the caller's.
                val messageAsList = message as List<*>
                (this.target as ResultCallback).onResult(ArrayList(messageAsList))
            }
        }
    }

    /**
     * This and the three following animation methods pass their arguments unchanged to the
     * SpringAnimation built by the spring constructor.
     */
    override fun getEndValue(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector,
    ): AnimationVector = (this.target as SpringAnimation).getEndValue(initialValue, targetValue, initialVelocity)

    override fun getDurationNanos(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector,
    ): Long = (this.target as SpringAnimation).getDurationNanos(initialValue, targetValue, initialVelocity)

    /**
     * Posts to the main thread instead of answering here, so the stored MethodChannel.Result is
     * replied to from the main thread along with the event.
     */
    override fun onEvent(event: Any?) {
        val flowEvent = event as FlowEvent
        MainThread.post(DispatchRunnable(22, this.target as MethodChannel.Result, flowEvent))
    }

    /**
     * Resolves the app handle from the stored component provider each time and asks Installations
     * for that app's instance.
     */
    override fun get(): Any {
        val app = (this.target as ComponentProvider<*>).get() as AppHandle
        return Installations.getInstance(app)
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector,
    ): AnimationVector =
        (this.target as SpringAnimation).getValueFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector,
    ): AnimationVector =
        (this.target as SpringAnimation).getVelocityFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)

    /**
     * Answers the stored channel result with the boolean as its success value.
     */
    override fun k(z: Boolean) {
        (this.target as MethodChannel.Result).success(z)
    }

    override fun onHitIgnored(entity: EventSource) {}

    /**
     * The value is stored as the shape's scale.
     */
    override fun setMaxIntensity(maxIntensity: Double) {
        (this.target as ShapeParams).scale = maxIntensity
    }

    /**
     * Releases the latch from the kind 12 constructor, as onMessage and onError also do.
     */
    override fun onCanceled() {
        (this.target as CountDownLatch).countDown()
    }

    /**
     * Only a TimeoutException is reported as an error; any other failure is turned into a success
     * with an empty list, so for example a network exception yields onResult([]).
     */
    override fun onFailure(th: Throwable) {
        val isTimeoutException = th is TimeoutException
        val callback = this.target as ResultCallback
        if (isTimeoutException) {
            callback.onError(th)
        } else {
            callback.onResult(Collections.emptyList<Any>())
        }
    }

    /**
     * Kind 0 serves the localization channel, kind 2 the platform view channel and every other
     * kind the stylus handwriting channel; each branch acts only while the holder's delegate is
     * set.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (this.kind) {
            0 -> {
                val holder = this.target as ViewHolderState
                if ((holder.delegate as MultiHandler?) != null) {
                    val method: String = call.method
                    if (method != "Localization.getStringResource") {
                        result.notImplemented()
                    } else {
                        // Arguments arrive as a JSONObject, so this handler expects a JSON codec
                        // on its channel.
                        val arguments = call.arguments as JSONObject
                        try {
                            val key = arguments.getString("key")
                            // A missing locale is passed on as null; a missing key throws
                            // JSONException, which becomes an error reply.
                            val locale = if (arguments.has("locale")) arguments.getString("locale") else null
                            val value = (holder.delegate as MultiHandler).getStringResource(key, locale)
                            result.success(value)
                        } catch (e: JSONException) {
                            // The error code is null and the exception message goes in the details
                            // slot.
                            result.error(null, "error", e.message)
                        }
                    }
                }
            }

            // Every platform view call except isSurfaceControlEnabled catches only
            // IllegalStateException and reports its full stack trace as error details.
            2 -> {
                val holder = this.target as ViewHolderState
                if ((holder.delegate as io.flutter.plugin.platform.o_2?) != null) {
                    val method: String = call.method
                    val arguments = call.arguments
                    when (method) {
                        "create" -> {
                            val map = arguments as Map<*, *>
                            // Creation parameters are optional; without a params entry no bytes
                            // are decoded and the factory receives null.
                            val buffer: ByteBuffer? = if (map.containsKey("params")) {
                                ByteBuffer.wrap(map["params"] as ByteArray)
                            } else {
                                null
                            }
                            try {
                                val id = map["id"] as Int
                                val viewType = map["viewType"] as String?
                                val direction = map["direction"] as Int
                                val controller =
                                    (holder.delegate as io.flutter.plugin.platform.o_2).b as io.flutter.plugin.platform.p_2
                                // Factories are looked up by viewType in the controller's registry
                                // map, so an unregistered type gives null and is turned into an
                                // error below.
                                val factory =
                                    (controller.a.b as HashMap<*, *>)[viewType] as io.flutter.plugin.platform.h_2?
                                if (factory == null) {
                                    throw IllegalStateException("Trying to create a platform view of unregistered type: $viewType")
                                }
                                // The factory's own codec decodes the raw bytes into the creation
                                // arguments before the view is built.
                                val creationArgs = if (buffer != null) factory.a.b(buffer) else null
                                val platformView = factory.a(controller.c, id, creationArgs)
                                val view: View? = platformView.view
                                if (view == null) {
                                    throw IllegalStateException("PlatformView#getView() returned null, but an Android view reference was expected.")
                                }
                                // The layout direction from the call is applied before the view is
                                // registered under its id.
                                view.layoutDirection = direction
                                // Registered by id so that later clearFocus, setDirection, touch
                                // and dispose calls can find it.
                                controller.i.put(id, platformView)
                                result.success(null)
                            } catch (e: IllegalStateException) {
                                result.error(null, "error", Log.getStackTraceString(e))
                            }
                        }

                        "clearFocus" -> {
                            // For clearFocus the whole argument is the view id, not a map.
                            val id = arguments as Int
                            try {
                                (holder.delegate as io.flutter.plugin.platform.o_2).c(id)
                                result.success(null)
                            } catch (e: IllegalStateException) {
                                result.error(null, "error", Log.getStackTraceString(e))
                            }
                        }

                        "touch" -> {
                            val list = arguments as List<*>
                            // Expects exactly sixteen positional values; entries 9 and 10 arrive
                            // as Double and are narrowed to Float, and entry 15 may be any Number
                            // and is widened to Long.
                            val touch = ViewTouch(
                                list[0] as Int,
                                list[1] as Number,
                                list[2] as Number,
                                list[3] as Int,
                                list[4] as Int,
                                list[5],
                                list[6],
                                list[7] as Int,
                                list[8] as Int,
                                (list[9] as Double).toFloat(),
                                (list[10] as Double).toFloat(),
                                list[11] as Int,
                                list[12] as Int,
                                list[13] as Int,
                                list[14] as Int,
                                (list[15] as Number).toLong(),
                            )
                            try {
                                (holder.delegate as io.flutter.plugin.platform.o_2).i(touch)
                                result.success(null)
                            } catch (e: IllegalStateException) {
                                result.error(null, "error", Log.getStackTraceString(e))
                            }
                        }

                        "setDirection" -> {
                            val map = arguments as Map<*, *>
                            val id = map["id"] as Int
                            val direction = map["direction"] as Int
                            try {
                                (holder.delegate as io.flutter.plugin.platform.o_2).l(id, direction)
                                result.success(null)
                            } catch (e: IllegalStateException) {
                                result.error(null, "error", Log.getStackTraceString(e))
                            }
                        }

                        "isSurfaceControlEnabled" -> {
                            // Reports false when the controller has no FlutterJNI attached rather
                            // than failing.
                            val jni: FlutterJNI? =
                                ((holder.delegate as io.flutter.plugin.platform.o_2).b as io.flutter.plugin.platform.p_2).e
                            val enabled: Boolean = if (jni != null) jni.IsSurfaceControlEnabled() else false
                            result.success(enabled)
                        }

                        "dispose" -> {
                            // Dispose takes the id from a map, unlike clearFocus, which receives
                            // the bare id.
                            val id = (arguments as Map<*, *>)["id"] as Int
                            try {
                                (holder.delegate as io.flutter.plugin.platform.o_2).e(id)
                                result.success(null)
                            } catch (e: IllegalStateException) {
                                result.error(null, "error", Log.getStackTraceString(e))
                            }
                        }

                        else -> result.notImplemented()
                    }
                }
            }

            else -> {
                // The handwriting branch reads its delegate from an AttributeAggregator, whose
                // primary is used as the InputMethodManager and whose secondary as the target
                // View.
                val holder = this.target as AttributeAggregator
                if ((holder.delegate as FlowWrapper?) != null) {
                    val method: String = call.method
                    when (method) {
                        "Scribe.isFeatureAvailable" -> try {
                            val scribe = holder.delegate as FlowWrapper
                            var available = true
                            // isStylusHandwritingAvailable needs API 34, so older devices get
                            // false here rather than an error; the call reports false on API 33
                            // even though starting handwriting works there.
                            if (Build.VERSION.SDK_INT >= 34) {
                                if (!(scribe.primary as InputMethodManager).isStylusHandwritingAvailable) {
                                    available = false
                                }
                            } else {
                                available = false
                            }
                            result.success(available)
                        } catch (e: IllegalStateException) {
                            result.error(null, "error", e.message)
                        }

                        "Scribe.startStylusHandwriting" -> if (Build.VERSION.SDK_INT < 33) {
                            // startStylusHandwriting exists from API 33, so lower levels get an
                            // error reply without touching the delegate.
                            result.error(null, "error", "Requires API level 33 or higher.")
                        } else {
                            try {
                                val scribe = holder.delegate as FlowWrapper
                                (scribe.primary as InputMethodManager).startStylusHandwriting(scribe.secondary as View)
                                result.success(null)
                            } catch (e: IllegalStateException) {
                                result.error(null, "error", e.message)
                            }
                        }

                        "Scribe.isStylusHandwritingAvailable" -> if (Build.VERSION.SDK_INT < 34) {
                            // Unlike Scribe.isFeatureAvailable, this call answers with an error
                            // below API 34 instead of false.
                            result.error(null, "error", "Requires API level 34 or higher.")
                        } else {
                            try {
                                val available =
                                    ((holder.delegate as FlowWrapper).primary as InputMethodManager).isStylusHandwritingAvailable
                                result.success(available)
                            } catch (e: IllegalStateException) {
                                result.error(null, "error", e.message)
                            }
                        }

                        else -> result.notImplemented()
                    }
                }
            }
        }
    }

    /**
     * Sets the shape's opacity; the allowed range is 0 to 1 inclusive, so 1.0 passes and 1.01
     * throws.
     */
    override fun setOpacity(opacity: Double) {
        (this.target as ShapeParams).opacity = opacity
        if (opacity < 0.0 || opacity > 1.0) {
            throw IllegalArgumentException("Opacity must be in range [0, 1]")
        }
    }

    /**
     * Parses the stored hit JSON and either sends it as a GET request or completes the hit at
     * once; completing with true also covers hits that cannot be used, so they are not retried.
     */
    override fun processHit(entity: EventSource, hitResult: HitResult) {
        var hit: ValueHolder? = null
        // A data string that is not JSON, or one lacking URL or EVENT, throws JSONException, which
        // leaves hit null.
        try {
            val data = entity.data
            val json = JSONObject(data)
            val url = json.getString("URL")
            val eventType = EventTypes.parse(json.getString("EVENT"))
            hit = ValueHolder(9, url, eventType, false)
        } catch (e: JSONException) {
        }
        // Unparseable hit data is completed immediately.
        if (hit == null) {
            hitResult.complete(true)
        } else {
            // The URL and event type are read back from the holder's first and second slots.
            val url = hit.first as String?
            if (url != null && (hit.second as EventType?) != null) {
                CoreLog.log(
                    "Identity",
                    "IdentityHitsProcessing",
                    "IdentityHitsDatabase.process : Sending request: (%s).",
                    url,
                )
                val defaultList = RequestDefaults.list
                val headers = HashMap<String, String>()
                headers["Content-Type"] = "application/x-www-form-urlencoded"
                val method = HttpMethod.GET
                val requestUrl = hit.first as String
                // The request carries a form content type header and no body, with both numeric
                // limits set to 2.
                val request = NetworkRequest(requestUrl, method, null, headers, 2, 2)
                // hitResult is not completed on this path; it is handed to CallbackAdapter
                // together with the hit, so completion depends on the network callback.
                ServiceProvider.INSTANCE.networkService
                    .connectAsync(request, CallbackAdapter(this, hitResult, hit, 4))
            } else {
                CoreLog.log(
                    "Identity",
                    "IdentityHitsProcessing",
                    "IdentityHitsDatabase.process : Unable to process IdentityExtension hit because it does not contain a url or the trigger event.",
                )
                // A hit with a null URL or event type is completed without a request, the same as
                // unparseable data.
                hitResult.complete(true)
            }
        }
    }

    /**
     * Sets the radius; only values from 10 through 50 inclusive pass, so 9 or 51 throws
     * IllegalArgumentException.
     */
    override fun setRadius(radius: Int) {
        (this.target as ShapeParams).radius = radius
        require(radius in 10..50) { "Radius not within bounds." }
    }

    override fun isDone(): Boolean {
        return false
    }

    /**
     * Stores the weighted points; an empty list throws IllegalArgumentException.
     */
    override fun setWeightedData(points: ArrayList<*>) {
        (this.target as ShapeParams).points = points
        require(points.isNotEmpty()) { "No input points." }
    }

    /**
     * Releases the latch in the same way as onCanceled.
     */
    override fun onError(err: Exception) {
        (this.target as CountDownLatch).countDown()
    }

    /**
     * Stores the shape mode without any check.
     */
    override fun s(mode: ShapeMode) {
        (this.target as ShapeParams).mode = mode
    }

    /**
     * Answers the stored result with a permissionRequestInProgress error.
     */
    override fun t() {
        (this.target as MethodChannel.Result).error(
            null,
            "permissionRequestInProgress",
            "Another permission request is already in progress",
        )
    }

    /**
     * Modifier branches are tried in a fixed order: Shift with Ctrl, then Ctrl alone, then Shift,
     * then Alt; any key no branch claims goes to the DefaultKeyMapper in target.
     */
    override fun mapKeyEvent(keyEvent: KeyEvent): TextAction? {
        // Because this branch comes first, Ctrl+Shift on LEFT_WORD gives SELECT_LEFT_WORD, never
        // the plain LEFT_WORD of the Ctrl branch.
        if (keyEvent.isShiftPressed && keyEvent.isCtrlPressed) {
            val key = MetaStateUtil.keyOf(keyEvent)
            if (KeyMask.matches(key, KeyShortcuts.LEFT_WORD)) {
                return TextAction.SELECT_LEFT_WORD
            }
            if (KeyMask.matches(key, KeyShortcuts.RIGHT_WORD)) {
                return TextAction.SELECT_RIGHT_WORD
            }
            if (KeyMask.matches(key, KeyShortcuts.PREV_PARAGRAPH)) {
                return TextAction.SELECT_PREV_PARAGRAPH
            }
            if (KeyMask.matches(key, KeyShortcuts.NEXT_PARAGRAPH)) {
                return TextAction.SELECT_NEXT_PARAGRAPH
            }
        } else if (keyEvent.isCtrlPressed) {
            val key = MetaStateUtil.keyOf(keyEvent)
            // The Ctrl branch always returns, including its fallback, so a Ctrl press never
            // reaches the Shift or Alt checks.
            return when {
                KeyMask.matches(key, KeyShortcuts.LEFT_WORD) -> TextAction.LEFT_WORD
                KeyMask.matches(key, KeyShortcuts.RIGHT_WORD) -> TextAction.RIGHT_WORD
                KeyMask.matches(key, KeyShortcuts.PREV_PARAGRAPH) -> TextAction.PREV_PARAGRAPH
                KeyMask.matches(key, KeyShortcuts.NEXT_PARAGRAPH) -> TextAction.NEXT_PARAGRAPH
                KeyMask.matches(key, KeyShortcuts.BACKSPACE) -> TextAction.DELETE_PREV_CHAR
                KeyMask.matches(key, KeyShortcuts.DELETE) -> TextAction.DELETE_NEXT_WORD
                KeyMask.matches(key, KeyShortcuts.DELETE_WORD) -> TextAction.DELETE_PREV_WORD
                KeyMask.matches(key, KeyShortcuts.DESELECT) -> TextAction.DESELECT
                else -> (this.target as DefaultKeyMapper).mapKeyEvent(keyEvent)
            }
        } else if (keyEvent.isShiftPressed) {
            val key = MetaStateUtil.keyOf(keyEvent)
            if (KeyMask.matches(key, KeyShortcuts.HOME)) {
                return TextAction.SELECT_HOME
            }
            if (KeyMask.matches(key, KeyShortcuts.END)) {
                return TextAction.SELECT_END
            }
        } else if (keyEvent.isAltPressed) {
            val key = MetaStateUtil.keyOf(keyEvent)
            if (KeyMask.matches(key, KeyShortcuts.DELETE_WORD)) {
                return TextAction.DELETE_FROM_LINE_START
            }
            if (KeyMask.matches(key, KeyShortcuts.DELETE)) {
                return TextAction.DELETE_TO_LINE_END
            }
        }
        // Reached when Shift+Ctrl, Shift or Alt matched none of its keys, or when no tracked
        // modifier is pressed.
        return (this.target as DefaultKeyMapper).mapKeyEvent(keyEvent)
    }

    /**
     * Case folding applies only when both values are strings and target is CASE_INSENSITIVE; every
     * other case uses plain equality, so "Ab" and "ab" match only in that mode.
     */
    fun valuesEqualIgnoringCase(value: Any?, other: Any?): Boolean {
        if (value is String && other is String && (this.target as TextMatchMode?) == TextMatchMode.CASE_INSENSITIVE) {
            return value.toString().equals(other.toString(), ignoreCase = true)
        }
        return value!! == other
    }

    /**
     * Non-strings never match; in CASE_INSENSITIVE mode "Hello World" contains "WORLD", while any
     * other mode needs the exact case.
     */
    fun containsValue(value: Any?, other: Any?): Boolean {
        if (value !is String || other !is String) {
            return false
        }
        var strValue = value.toString()
        var strOther = other.toString()
        if ((this.target as TextMatchMode?) == TextMatchMode.CASE_INSENSITIVE) {
            // Both sides use the root locale, so the default locale's special casing rules do not
            // apply.
            strValue = strValue.lowercase(Locale.ROOT)
            strOther = strOther.lowercase(Locale.ROOT)
        }
        return strValue.contains(strOther)
    }

    /**
     * Needs a Parcel target.
     */
    fun writeByteValue(b: Byte) {
        (this.target as Parcel).writeByte(b)
    }

    /**
     * Replaces the current text input client with a framework client for viewId and the given
     * configuration, setting i so that the next updateEditingValue restarts input.
     */
    fun attachInputClient(viewId: Int, configuration: InputConfiguration) {
        val plugin = this.target as io.flutter.plugin.editing.j_2
        // d() runs before any field is replaced, so it still sees the previous configuration and
        // client.
        plugin.d()
        plugin.f = configuration
        plugin.e = ClientState(viewId, 10, io.flutter.plugin.editing.i_2.FRAMEWORK_CLIENT)
        // The previous h is handed the plugin through e before it is swapped out; the replacement
        // is handed it through a at the end of the method.
        plugin.h.e(plugin)
        val autofill = configuration.autofill
        // The new h is seeded with the configuration's autofill value, or null when there is no
        // autofill entry.
        plugin.h = io.flutter.plugin.editing.f_2(if (autofill != null) autofill.v as EditingValue? else null, plugin.a)
        plugin.e(configuration)
        // With i set, updateEditingValue restarts input no matter how the text compares.
        plugin.i = true
        if (plugin.e.type === io.flutter.plugin.editing.i_2.VIRTUAL_DISPLAY_PLATFORM_VIEW) {
            plugin.p = false
        }
        // Clears the rectangle that updateRectFromMatrix stores, so a new client starts without
        // one.
        plugin.m = null
        plugin.h.a(plugin)
    }

    /**
     * Maps the width-by-height box through a 4x4 matrix stored with its translation at 12 and 13
     * and turns the resulting bounds into a pixel Rect kept in m.
     */
    fun updateRectFromMatrix(width: Double, height: Double, matrix: DoubleArray) {
        val plugin = this.target as io.flutter.plugin.editing.j_2
        val bounds = DoubleArray(4)
        // The matrix counts as affine when entries 3 and 7 are zero and 15 is one.
        val isAffine = matrix[3] == 0.0 && matrix[7] == 0.0 && matrix[15] == 1.0
        // The origin corner maps to (m[12]/m[15], m[13]/m[15]); it seeds both ends of the x range
        // (0 and 1) and of the y range (2 and 3).
        bounds[0] = matrix[12] / matrix[15]
        bounds[1] = bounds[0]
        bounds[2] = matrix[13] / matrix[15]
        bounds[3] = bounds[2]
        // The three accumulate calls feed the remaining corners (width, 0), (width, height) and
        // (0, height).
        val accumulator = BoundsAccumulator(isAffine, matrix, bounds)
        accumulator.accumulate(width, 0.0)
        accumulator.accumulate(width, height)
        accumulator.accumulate(0.0, height)
        // Bounds are in logical units and are scaled by display density into pixels.
        val density = plugin.a.context.resources.displayMetrics.density.toDouble()
        // Left and top are truncated while right and bottom are rounded up; for example with
        // translation (10, 20) and density 2 the origin gives left 20 and top 40.
        plugin.m = Rect(
            (bounds[0] * density).toInt(),
            (bounds[2] * density).toInt(),
            Math.ceil(bounds[1] * density).toInt(),
            Math.ceil(bounds[3] * density).toInt(),
        )
    }

    /**
     * Stores the new editing value and restarts input when the visible slice of the old state
     * differs from the new one, or when i was already set.
     */
    fun updateEditingValue(value: EditingValue) {
        val plugin = this.target as io.flutter.plugin.editing.j_2
        val view = plugin.a
        // The comparison only runs when no restart is pending and the old state has a non-empty
        // range from start to end with start at least 0; otherwise i keeps its value.
        if (!plugin.i) {
            val textEditState = plugin.o
            if (textEditState != null) {
                val start = textEditState.start
                if (start >= 0) {
                    val end = textEditState.end
                    if (end > start) {
                        val visibleChars = end - start
                        val valueStart = value.start
                        var changed = true
                        // Ranges of different length count as changed; for example an old range
                        // 2..5 against a new range 0..2 restarts input without comparing
                        // characters.
                        if (visibleChars == value.end - valueStart) {
                            var index = 0
                            while (true) {
                                if (index >= visibleChars) {
                                    changed = false
                                    break
                                }
                                // Characters are compared pairwise from each range's start, so old
                                // range 2..5 holding "abc" matches a new range 0..3 holding "abc"
                                // and no restart follows.
                                if (textEditState.text[index + start] != value.text[index + valueStart]) {
                                    break
                                }
                                index++
                            }
                        }
                        // i becomes true only when the slices differ.
                        plugin.i = changed
                    }
                }
            }
        }
        // The value is stored and passed to h before any restart, so the restarted input sees the
        // new state.
        plugin.o = value
        plugin.h.f(value)
        // The flag is cleared after restarting so one change causes exactly one restart.
        if (plugin.i) {
            plugin.b.restartInput(view)
            plugin.i = false
        }
    }

    /**
     * Needs the same editing plugin target as the other input client methods.
     */
    fun setPlatformViewClient(viewId: Int, usesVirtualDisplay: Boolean) {
        val plugin = this.target as io.flutter.plugin.editing.j_2
        // A client on a virtual display takes focus and restarts input on the view; otherwise only
        // the client type is recorded and j cleared.
        if (usesVirtualDisplay) {
            val view = plugin.a
            view.requestFocus()
            plugin.e = ClientState(viewId, 10, io.flutter.plugin.editing.i_2.VIRTUAL_DISPLAY_PLATFORM_VIEW)
            plugin.b.restartInput(view)
            plugin.i = false
        } else {
            plugin.e = ClientState(viewId, 10, io.flutter.plugin.editing.i_2.PHYSICAL_DISPLAY_PLATFORM_VIEW)
            plugin.j = null
        }
    }

    /**
     * Writes a one-byte tag for the unit type, 0 for type 0, 1 for 1L shl 32 and 2 for 2L shl 32,
     * followed by the float value only when the type is not 0.
     */
    fun writePackedState(data: Long) {
        var typeTag = 0
        val unitType = PackedState.unitType(data)
        when {
            BitTests.isSame(unitType, 0L) -> Unit
            BitTests.isSame(unitType, 1L shl 32) -> typeTag = 1
            BitTests.isSame(unitType, 2L shl 32) -> typeTag = 2
        }
        // The tag goes first so a reader knows from it whether a float follows.
        writeByteValue(typeTag.toByte())
        // A zero unit type writes just the tag byte; for example unit type 2L shl 32 with value
        // 1.5 writes byte 2 then float 1.5.
        if (!BitTests.isSame(PackedState.unitType(data), 0L)) {
            writeFloatValue(PackedState.unitValue(data))
        }
    }

    /**
     * Needs a Parcel target.
     */
    fun writeFloatValue(f: Float) {
        (this.target as Parcel).writeFloat(f)
    }

    companion object {
        /**
         * Builds the provider chain for the context constructor: one ActivityWrapper feeds both
         * the ActivityHolder and the FlowWrapper, and each step is wrapped with Providers.memoize
         * before the MultiHandler on top.
         */
        private fun contextTarget(context: Context): Providers {
            val contextFactory = ActivityWrapper(context)
            val sourceProvider = Providers.memoize(ProviderSource.INSTANCE)
            val holder = ActivityHolder(contextFactory)
            val wrapperProvider = Providers.memoize(FlowWrapper(contextFactory, sourceProvider, holder))
            return Providers.memoize(MultiHandler(wrapperProvider, 19))
        }

        /**
         * Builds an IdentityResponse from a response object; missing string fields become null
         * through the null fallback of optString.
         */
        @JvmStatic
        fun parseIdentityResponse(responseJson: JSONObject): IdentityResponse {
            val identityResponse = IdentityResponse().apply {
                // ttl starts at 600 and is then overwritten by id_sync_ttl, which itself falls
                // back to 600 when absent.
                ttl = 600L
                blob = responseJson.optString("d_blob", null)
                errorMessage = responseJson.optString("error_msg", null)
                mid = responseJson.optString("d_mid", null)
                // A missing dcs_region yields the -1 fallback and leaves region null; 7 becomes
                // "7".
                region = responseJson.optInt("dcs_region", -1).let {
                    if (it != -1) Integer.toString(it) else null
                }
                ttl = responseJson.optLong("id_sync_ttl", 600L)
            }

            // Without a d_optout array optOutList is not assigned at all; with one, each element
            // that cannot be read as a string is logged and skipped, so the list may be shorter
            // than the array.
            responseJson.optJSONArray("d_optout")?.let {
                val optOutList = mutableListOf<String>()
                for (i in 0 until it.length()) {
                    try {
                        optOutList.add(it.getString(i))
                    } catch (e: JSONException) {
                        CoreLog.log(
                            "Identity",
                            "IdentityHitsProcessing",
                            "createIdentityObjectFromResponseJsonObject : Unable to read opt-out JSON array due to an exception: (%s).",
                            e,
                        )
                    }
                }

                identityResponse.optOutList = optOutList
            }

            return identityResponse
        }

        /**
         * Parses the value's string form, so 7 becomes 7.0 and "3.5" becomes 3.5; null turns into
         * the text "null", which fails to parse, and like any other failure gives null.
         */
        @JvmStatic
        fun toDoubleOrNull(v: Any?): Double? {
            return try {
                v.toString().toDouble()
            } catch (e: Exception) {
                null
            }
        }
    }
}
