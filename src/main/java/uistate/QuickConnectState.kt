package uistate

import app.assurance.ConnectionError

/** The quick-connect screen's state. */
sealed class QuickConnectState

/** Waiting for the user to connect; [error] is why the last attempt ended, if it did. */
data class InitialState(val error: ConnectionError?) : QuickConnectState()

object ConnectingState : QuickConnectState()
