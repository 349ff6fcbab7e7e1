package assurance

import app.pin.PinViewModel
import connection.ConnectionState

/**
 * The session's listener for a PIN screen: each connection state it reports replaces the view model's state.
 */
class SessionStatusListener(private val viewModel: PinViewModel, private val kind: Int) : ConnectionListener {
    override fun onConnectionState(state: ConnectionState) {
        viewModel.pinState.value = viewModel.pinState.value.copy(connectionState = state)
    }
}
