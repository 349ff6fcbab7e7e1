package quickconnect

/** Where the quick-connect flow stands. */
sealed class QuickConnectState

/** No quick connect is running. */
class QuickConnectIdleState : QuickConnectState()

/** A quick connect is running. */
class QuickConnectConnectingState : QuickConnectState()

/** What the quick-connect button asks for. */
sealed class QuickConnectAction

object QuickConnectStartAction : QuickConnectAction()

object QuickConnectCancelAction : QuickConnectAction()
