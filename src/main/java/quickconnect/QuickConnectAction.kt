package quickconnect

/** What the quick-connect screen's buttons ask for. */
sealed class QuickConnectAction

object ConnectAction : QuickConnectAction()

object ReconnectAction : QuickConnectAction()

object CancelAction : QuickConnectAction()

// The names app.pin.ActionLambda uses for the same actions and states.
typealias QuickConnectStartAction = ConnectAction

typealias QuickConnectCancelAction = CancelAction

typealias QuickConnectState = uistate.QuickConnectState

typealias QuickConnectIdleState = uistate.InitialState

typealias QuickConnectConnectingState = uistate.ConnectingState
