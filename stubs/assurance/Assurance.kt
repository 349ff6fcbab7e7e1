// Stand-in for the remote session-inspection service (assurance.*): no server here; a session connects with the
// given id and PIN and reports its connection states to the listener it was given, from the main thread as a
// socket's callbacks would, and logs them to the session log that the status screen lists.
// Starting a session opens its screens (the session activity), which follow the states it reports.
// The session also keeps the events it would send, the logs it shows locally (also on the status screen) and the
// blobs it uploads; what the service sends goes through the inbound queue, and a screenshot request draws the window of
// the session's screens. Also the session's web view socket: a web view made on its handler's thread runs the socket's
// scripts, one at a time. While a session is connected, its floating button shows over the app's current activity.
package assurance

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ComposeView
import app.crash.CrashlyticsBridge
import app.dispatch2.SwitchFunction0
import app.settings.ToolbarMenu
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.os.Handler
import android.webkit.WebView
import app.assurance.model.NavState
import app.assurance.model.PinConnect
import app.assurance.model.QuickConnect
import com.adobe.marketing.mobile.assurance.internal.ui.AssuranceActivity
import java.util.concurrent.Semaphore
import android.os.Looper
import app.logs.LogStore
import app.auth.AssuranceUtils
import app.auth.ErrorCodeMapper
import app.dispatch.EventQueueListener
import app.dispatch.MultiTypeWrapper
import com.adobe.marketing.mobile.assurance.internal.AssuranceExtension
import com.adobe.marketing.mobile.assurance.internal.SessionOrchestrator
import java.io.ByteArrayOutputStream
import java.util.UUID
import work.EventWorkDispatcher
import connection.Connected
import connection.ConnectionState
import connection.Disconnected

class AssuranceEvent(@JvmField val type: String, @JvmField val payload: Map<String?, Any?>?)

enum class LogLevel { LOW, NORMAL, HIGH, CRITICAL }

open class AssuranceSession {
    val queuedEvents: MutableList<AssuranceEvent> = java.util.Collections.synchronizedList(ArrayList())
    val localLogs: MutableList<Pair<LogLevel, String>> = java.util.Collections.synchronizedList(ArrayList())
    /** The uploaded blobs by id (no blob server). */
    val blobs: MutableMap<String, ByteArray> = java.util.concurrent.ConcurrentHashMap()

    fun logLocal(level: LogLevel, message: String) {
        localLogs.add(level to message)
        LogStore.add(message)
    }

    /** Uploads [bytes] as a blob; the outcome is its id. */
    fun upload(bytes: ByteArray): String = UUID.randomUUID().toString().also { blobs[it] = bytes }

    fun queueEvent(event: AssuranceEvent) {
        queuedEvents.add(event)
    }

    /** Ends the session: nothing queued is sent any more. */
    open fun disconnect(userInitiated: Boolean) {
        queuedEvents.clear()
    }

    /** [logLocal] under the name the screenshot helpers call. */
    fun log(level: LogLevel, message: String) = logLocal(level, message)

    /** [queueEvent] under the name the screenshot helpers call. */
    fun sendEvent(event: AssuranceEvent) = queueEvent(event)
}

/** The screenshot plugin of a session, when one is connected: it uploads a PNG of [activity]'s window. */
class ScreenshotPlugin(@JvmField val session: AssuranceSession?) {
    fun take(activity: Activity?) {
        val result = MultiTypeWrapper(this, 0)
        val view = activity?.window?.decorView
        if (view == null || view.width == 0 || view.height == 0) return AssuranceUtils.reportBlobError(result, "No screen to capture")
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        AssuranceUtils.sendScreenshotEvent(result, session!!.upload(png))
    }
}

typealias ConnectionError = app.assurance.ConnectionError

enum class AssuranceEnvironment { PROD, STAGE, QA, DEV }

enum class AuthorizationMethod { PIN, QUICK_CONNECT }

/** The quick-connect handshake: once started, the active session connects through it; a failure goes to [onError]. */
class AssuranceStateManager {
    var connecting = false
        private set
    var onError: (ConnectionError) -> Unit = {}

    fun connect() {
        connecting = true
        val connection = ComponentRegistry.sessionUiHandler?.connection as SessionConnection? ?: return fail(ConnectionError.UNEXPECTED_ERROR)
        connection.open("quick-connect", ::fail)
    }

    /** No active session, or the service refused: a handshake that was not cancelled reports [error]. */
    private fun fail(error: ConnectionError) {
        if (connecting) onError(error)
        connecting = false
    }

    fun cancel() {
        connecting = false
    }
}

/** Receives the states of a session's connection. */
interface ConnectionListener {
    fun onConnectionState(state: ConnectionState)
}

/** The session's socket: it reports to the listener that the session was given at connect. */
class SessionConnection(private val session: SessionUiHandler) : AssuranceSession() {
    var connected = false
        private set

    private val main = Handler(Looper.getMainLooper())
    /** The error the service refuses the next handshake with, if it refuses it. */
    var refusal: ConnectionError? = null
    /** What the service sent, in the order the inbound queue delivered it. */
    val received: MutableList<AssuranceEvent> = java.util.Collections.synchronizedList(ArrayList())
    val inbound = MultiTypeWrapper(EventQueueListener { event ->
        received.add(event)
        if (event.type == "control" && event.payload?.get("type") == "screenshot") main.post { ScreenshotPlugin(this).take(session.screens) }
    })

    /** The handshake; once its session is no longer the active one it does nothing. */
    fun open(sessionId: String, refused: (ConnectionError) -> Unit = { session.report(Disconnected(it)) }) = main.post {
        if (ComponentRegistry.sessionUiHandler !== session) return@post
        refusal?.let { refusal = null; return@post refused(it) }
        connected = true
        LogStore.add("Connected to session $sessionId")
        ComponentRegistry.extension.sessionOrchestrator.session = this
        (inbound.value as EventWorkDispatcher).resume()
        session.report(Connected)
    }

    /** The service sent [event]. */
    fun receive(event: AssuranceEvent) = inbound.queueEvent(event)

    /** Ends the session, which stops being the active one and takes nothing more from the service; `true` when the user asked for it. */
    override fun disconnect(userInitiated: Boolean) {
        super.disconnect(userInitiated)
        connected = false
        (inbound.value as EventWorkDispatcher).shutdown()
        if (ComponentRegistry.sessionUiHandler === session) ComponentRegistry.sessionUiHandler = null
        if (ComponentRegistry.extension.sessionOrchestrator.session === this) ComponentRegistry.extension.sessionOrchestrator.session = null
        LogStore.add("Disconnected")
        session.report(Disconnected(null))
    }

    /** The socket closed with a close code: the listener gets that code's error. */
    fun close(code: Int) {
        connected = false
        LogStore.add("Connection closed with code $code")
        session.report(Disconnected(ErrorCodeMapper.fromErrorCode(code)))
    }
}

/** The active session: it connects with its id and PIN and reports to the listener it is given. */
class SessionUiHandler {
    val connection: Any = SessionConnection(this)
    var listener: ConnectionListener? = null
        private set
    var lastConnect: List<Any?>? = null
        private set

    fun connect(environment: AssuranceEnvironment, listener: ConnectionListener, method: AuthorizationMethod, sessionId: String, pin: String) {
        this.listener = listener
        lastConnect = listOf(environment, method, sessionId, pin)
        (connection as SessionConnection).open(sessionId)
    }

    /** The phase that the session's screens follow, and the activity that shows them. */
    val navState = NavState(null)
    var screens: Activity? = null

    /** Starts a session with a PIN or quick-connect flow: it becomes the active one and its screens open. */
    fun startSession(context: Context, method: AuthorizationMethod, sessionId: String, environment: AssuranceEnvironment) {
        ComponentRegistry.sessionUiHandler = this
        ComponentRegistry.floatingButton.watch(context)
        navState.phase.value = if (method == AuthorizationMethod.PIN) PinConnect(sessionId, environment) else QuickConnect(environment)
        context.startActivity(Intent(context, AssuranceActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The listener given at connect, the screens and the floating button all get each state. */
    fun report(state: ConnectionState) {
        listener?.onConnectionState(state)
        navState.onConnectionState(state)
        ComponentRegistry.floatingButton.connected = state === Connected
    }
}

object ComponentRegistry {
    var sessionUiHandler: SessionUiHandler? = null
    /** The extension: its places listener on the SDK's event hub logs to the connected session. */
    val extension = AssuranceExtension(SessionOrchestrator(null)).also {
        aep.AepSdk.hub.registerListener("com.adobe.eventType.places", null, MultiTypeWrapper(it, 0)::hear)
    }

    val floatingButton = FloatingButton()

    /** The active session, under the name the quick-connect actions use. */
    val activeSession: SessionUiHandler? get() = sessionUiHandler
}

typealias AssuranceComponent = ComponentRegistry

/**
 * The floating button: while a session is connected, a Compose view over the content of the app's current activity
 * (not the session activity); a tap opens the session activity, a drag keeps its place. It goes when the session ends.
 */
class FloatingButton : Application.ActivityLifecycleCallbacks {
    private var watched: Application? = null
    private var current: Activity? = null
    private var shown: ComposeView? = null
    private var place = Offset.Unspecified
    /** The button's icon is not in the tree: a plain blue square stands in. */
    private val graphic = mutableStateOf(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF2D7FF9.toInt()) }.asImageBitmap())
    var connected = false
        set(value) { field = value; update() }

    fun watch(context: Context) {
        val application = context.applicationContext as Application
        if (watched !== application) application.registerActivityLifecycleCallbacks(this).also { watched = application }
    }

    private fun update() {
        val target = current?.takeIf { connected && it !is AssuranceActivity }
        if (shown?.context === target) return
        shown?.let { (it.parent as ViewGroup?)?.removeView(it) }
        shown = target?.let { activity -> ComposeView(activity).apply {
            setContent { CrashlyticsBridge.FloatingButtonArea(ToolbarMenu(), graphic, place, { SwitchFunction0(null, 18).invoke() }) { place = it } }
            activity.addContentView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        } }
    }

    override fun onActivityResumed(activity: Activity) { current = activity; update() }
    override fun onActivityPaused(activity: Activity) { if (current === activity) current = null; update() }
    override fun onActivityCreated(activity: Activity, savedInstanceState: android.os.Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: android.os.Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

class WebViewSocket(@JvmField val context: Context, @JvmField val handler: Handler) {
    @Volatile @JvmField var webView: WebView? = null
    /** Opened once the web view exists. */
    @JvmField val readySemaphore = Semaphore(0)
    /** Held while a script runs. */
    @JvmField val scriptSemaphore = Semaphore(1)
}
