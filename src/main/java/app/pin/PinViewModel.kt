/*
 * Holds the PIN screen state in a Compose MutableState and rewrites it from each ActionEvent
 * passed to handleAction. Digits grow the PIN up to four characters and clear shortens it. Submit
 * asks ComponentRegistry.sessionUiHandler to connect with the PIN and marks the state Connecting.
 * Dismiss disconnects the handler's connection without touching the state, and start restores the
 * defaults. sessionSink is handed to connect as the listener for session status.
 */
package app.pin

import androidx.lifecycle.ViewModel
import assurance.AssuranceEnvironment
import assurance.AuthorizationMethod
import assurance.ComponentRegistry
import assurance.ConnectionError
import assurance.SessionConnection
import assurance.SessionStatusListener
import connection.Connecting
import connection.Disconnected
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import logging.Logger2

class PinViewModel(
    private val sessionId: String,
    private val environment: AssuranceEnvironment
) : ViewModel() {
    /**
     * With structural equality, writing a PinScreenState equal to the current one is not treated
     * as a change.
     */
    private val mutablePinState: MutableState<PinScreenState> = mutableStateOf(PinScreenState(), structuralEqualityPolicy())
    val pinState: MutableState<PinScreenState> = mutablePinState
    val sessionSink: SessionStatusListener = SessionStatusListener(this, 1)

    fun handleAction(action: ActionEvent) {
        val currentPin = pinState.value.pin

        when (action) {
            is DigitAction -> {
                // A PIN already at 4 characters ignores further digits, so "1234" stays as it is.
                if (currentPin.length >= 4) return
                mutablePinState.value =
                    pinState.value.copy(pin = currentPin + action.digit)
            }

            is ClearAction -> {
                // A blank PIN has nothing to remove, so the state is left unchanged.
                if (currentPin.isBlank()) return
                mutablePinState.value =
                    pinState.value.copy(pin = currentPin.dropLast(1))
            }

            is SubmitAction -> {
                val pin = action.pin
                val assuranceService =
                    ComponentRegistry.sessionUiHandler
                // A blank session id skips connecting and reports UNEXPECTED_ERROR.
                if (sessionId.isBlank()) {
                    // No session id to connect with
                    mutablePinState.value =
                        pinState.value.copy(
                            connectionState = Disconnected(ConnectionError.UNEXPECTED_ERROR)
                        )
                } else {
                    // Connects with action.pin, not the PIN held in the state.
                    assuranceService?.connect(
                        environment,
                        sessionSink,
                        AuthorizationMethod.PIN,
                        sessionId,
                        pin
                    )
                    mutablePinState.value =
                        pinState.value.copy(connectionState = Connecting)
                }
            }

            is DismissAction -> {
                val assuranceService =
                    ComponentRegistry.sessionUiHandler
                if (assuranceService != null) {
                    Logger2.debug(
                        "Assurance",
                        "SessionUIOperationHandler",
                        "On Cancel Clicked. Disconnecting session."
                    )
                    (assuranceService.connection as SessionConnection).disconnect(true)
                }
            }

            is StartAction -> {
                mutablePinState.value = PinScreenState()
            }
        }
    }
}
