// Stand-in for the remote session-inspection service (assurance.*): no server here; a session connects with the
// given id and PIN and reports its connection states to the listener it was given, from the main thread as a
// socket's callbacks would, and logs them to the session log that the status screen lists.
// Starting a session opens its screens (the session activity), which follow the states it reports.
// The session also keeps the events it would send and the logs it shows locally. Also the session's web view socket:
// a web view made on its handler's thread runs the socket's scripts, one at a time.
package assurance

import android.content.Context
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
import app.auth.ErrorCodeMapper
import connection.Connected
import connection.ConnectionState
import connection.Disconnected

class AssuranceEvent(@JvmField val type: String, @JvmField val payload: Map<String?, Any?>?)

enum class LogLevel { LOW, NORMAL, HIGH, CRITICAL }

open class AssuranceSession {
    val queuedEvents: MutableList<AssuranceEvent> = java.util.Collections.synchronizedList(ArrayList())
    val localLogs: MutableList<Pair<LogLevel, String>> = java.util.Collections.synchronizedList(ArrayList())

    fun logLocal(level: LogLevel, message: String) {
        localLogs.add(level to message)
    }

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

/** The screenshot plugin of a session, when one is connected. */
class ScreenshotPlugin(@JvmField val session: AssuranceSession?)

typealias ConnectionError = app.assurance.ConnectionError

enum class AssuranceEnvironment { PROD, STAGE, QA, DEV }

enum class AuthorizationMethod { PIN, QUICK_CONNECT }

/** The quick-connect handshake: once started, the active session connects through it. */
class AssuranceStateManager {
    var connecting = false
        private set

    fun connect() {
        connecting = true
        (ComponentRegistry.sessionUiHandler?.connection as SessionConnection?)?.open("quick-connect")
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

    fun open(sessionId: String) = main.post {
        connected = true
        LogStore.add("Connected to session $sessionId")
        session.report(Connected)
    }

    /** Ends the session, which stops being the active one; `true` when the user asked for it. */
    override fun disconnect(userInitiated: Boolean) {
        super.disconnect(userInitiated)
        connected = false
        if (ComponentRegistry.sessionUiHandler === session) ComponentRegistry.sessionUiHandler = null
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

    /** The phase that the session's screens follow. */
    val navState = NavState(null)

    /** Starts a session with a PIN or quick-connect flow: it becomes the active one and its screens open. */
    fun startSession(context: Context, method: AuthorizationMethod, sessionId: String, environment: AssuranceEnvironment) {
        ComponentRegistry.sessionUiHandler = this
        navState.phase.value = if (method == AuthorizationMethod.PIN) PinConnect(sessionId, environment) else QuickConnect(environment)
        context.startActivity(Intent(context, AssuranceActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The listener given at connect and the screens both get each state. */
    fun report(state: ConnectionState) {
        listener?.onConnectionState(state)
        navState.onConnectionState(state)
    }
}

object ComponentRegistry {
    var sessionUiHandler: SessionUiHandler? = null

    /** The active session, under the name the quick-connect actions use. */
    val activeSession: SessionUiHandler? get() = sessionUiHandler
}

typealias AssuranceComponent = ComponentRegistry

class WebViewSocket(@JvmField val context: Context, @JvmField val handler: Handler) {
    @Volatile @JvmField var webView: WebView? = null
    /** Opened once the web view exists. */
    @JvmField val readySemaphore = Semaphore(0)
    /** Held while a script runs. */
    @JvmField val scriptSemaphore = Semaphore(1)
}
