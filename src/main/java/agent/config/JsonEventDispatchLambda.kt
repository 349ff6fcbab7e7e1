/*
 * Wraps one JSON event and its session metrics as a suspend (CoroutineScope) -> Unit; invoking it
 * forwards both to owner.dispatcher.dispatchEvent.
 */
package agent.config

import app.metrics.store.SessionInformationMetrics
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class JsonEventDispatchLambda(
    val owner: EventDispatchOwner,
    val jsonObject: JSONObject,
    val sessionInformationMetrics: SessionInformationMetrics,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.dispatcher.dispatchEvent(jsonObject, sessionInformationMetrics)
    }
}
