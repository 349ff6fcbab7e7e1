package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The agent's scope: its work runs off the main thread, and one failing job does not cancel the others. */
class AgentCoroutineScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Default)
