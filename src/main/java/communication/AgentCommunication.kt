package communication

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The agent's server communication: its requests run in [scope] on [context], as children of [requests]. */
class AgentCommunication(val scope: CoroutineScope, val context: CoroutineContext) {
    val requests: Job = SupervisorJob(scope.coroutineContext[Job])

    /** Sends the waiting events now and then every [BEACON_INTERVAL_MS], or after the server's Retry-After, until terminated. */
    fun start(sender: BeaconSender) = scope.launch(context + requests) {
        while (true) {
            delay(sender.send()?.inWholeMilliseconds ?: BEACON_INTERVAL_MS)
        }
    }

    /** Cancels the running requests; no new one starts. */
    fun terminate() {
        requests.cancel()
    }
}

const val BEACON_INTERVAL_MS = 1000L

/** The shutdown coroutine's body: it terminates [communication]. */
class ShutdownBlock(
    private val communication: AgentCommunication,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        communication.terminate()
    }
}
