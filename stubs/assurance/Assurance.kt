// Stand-in for the remote session-inspection service (assurance.*): no server here; a session connects with the
// given id and PIN and reports its connection states to the listener it was given.
package assurance

import app.auth.ErrorCodeMapper
import connection.Connected
import connection.ConnectionState
import connection.Disconnected

typealias ConnectionError = app.assurance.ConnectionError

enum class AssuranceEnvironment { PROD, STAGE, QA, DEV }

enum class AuthorizationMethod { PIN, QUICK_CONNECT }

class AssuranceStateManager

/** Receives the states of a session's connection. */
interface ConnectionListener {
    fun onConnectionState(state: ConnectionState)
}

class SessionConnection(private val listener: ConnectionListener) {
    var connected = false
        private set

    fun open() {
        connected = true
        listener.onConnectionState(Connected)
    }

    /** Ends the session; `true` when the user asked for it. */
    fun disconnect(userInitiated: Boolean) {
        connected = false
        if (ComponentRegistry.sessionUiHandler?.connection === this) ComponentRegistry.sessionUiHandler?.connection = null
        listener.onConnectionState(Disconnected(null))
    }

    /** The socket closed with a close code: the listener gets that code's error. */
    fun close(code: Int) {
        connected = false
        listener.onConnectionState(Disconnected(ErrorCodeMapper.fromErrorCode(code)))
    }
}

class SessionUiHandler {
    var connection: Any? = null
    var lastConnect: List<Any?>? = null
        private set

    fun connect(environment: AssuranceEnvironment, listener: ConnectionListener, method: AuthorizationMethod, sessionId: String, pin: String) {
        lastConnect = listOf(environment, method, sessionId, pin)
        val session = SessionConnection(listener)
        connection = session
        session.open()
    }
}

object ComponentRegistry {
    var sessionUiHandler: SessionUiHandler? = null
}
