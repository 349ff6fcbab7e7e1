package app.assurance.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import assurance.AssuranceEnvironment
import assurance.ConnectionListener
import connection.Connecting
import connection.ConnectionState

typealias Disconnected = connection.Disconnected

typealias ConnectionError = app.assurance.ConnectionError

/** The session is authorizing with a PIN: its id and environment. */
data class PinConnect(val first: String, val second: AssuranceEnvironment)

/** The session is authorizing through quick connect in this environment. */
data class QuickConnect(val value: AssuranceEnvironment)

/**
 * The phase of the session that the activity shows: an authorization ([PinConnect], [QuickConnect]) or a
 * connection state that the session reports. Connecting keeps the screen that started it.
 */
class NavState(initial: Any?) : ConnectionListener {
    val phase: MutableState<Any?> = mutableStateOf(initial)

    override fun onConnectionState(state: ConnectionState) {
        if (state !is Connecting) phase.value = state
    }
}
