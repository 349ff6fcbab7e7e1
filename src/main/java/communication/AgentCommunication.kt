package communication

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/** The agent's server communication: its requests run in [scope] on [context], as children of [requests]. */
class AgentCommunication(val scope: CoroutineScope, val context: CoroutineContext) {
    val requests: Job = SupervisorJob(scope.coroutineContext[Job])

    /** Cancels the running requests; no new one starts. */
    fun terminate() {
        requests.cancel()
    }
}

/** The shutdown coroutine's body: it terminates [communication]. */
class ShutdownBlock(
    private val communication: AgentCommunication,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        communication.terminate()
    }
}
