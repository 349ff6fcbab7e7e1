package quickconnect

/** What the quick-connect screen's buttons ask for. */
sealed class QuickConnectAction

object ConnectAction : QuickConnectAction()

object ReconnectAction : QuickConnectAction()

object CancelAction : QuickConnectAction()
