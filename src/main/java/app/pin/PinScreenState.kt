package app.pin

import connection.ConnectionState
import connection.Disconnected

/**
 * Represents the state of the UI for the PIN screen.
 */
data class PinScreenState(
    val pin: String = "",
    val connectionState: ConnectionState = Disconnected(null)
)
