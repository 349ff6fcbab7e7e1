package result

import app.metrics.BeaconConfig
import config.AgentState
import config.ConfigUpdate
import kotlin.time.Duration
import org.json.JSONObject

/** What a server response means to the agent. */
sealed interface ResponseResult

data object ErrorResponse : ResponseResult

data class RetryAfterResult(val retryAfter: Duration) : ResponseResult

data class RetryResult(val responseCode: String, val configUpdate: ConfigUpdate) : ResponseResult

data class SuccessResult(val configUpdate: ConfigUpdate) : ResponseResult

data class ParsedConfig(val agentState: AgentState, val beaconConfig: BeaconConfig?)

object JsonUtils {
    /** The "status" values of a response that carries a configuration. */
    val validStatuses: Collection<String?> = setOf("ok")

    fun getString(json: JSONObject, key: String): String? = json.opt(key) as? String

    fun getLong(json: JSONObject, key: String): Long? = (json.opt(key) as? Number)?.toLong()

    /** A number outside [min]..[max] is clamped; a missing or non-numeric value gives [default]. */
    fun getIntInRange(json: JSONObject, key: String, min: Int, max: Int, default: Int): Int? =
        (json.opt(key) as? Number)?.toInt()?.coerceIn(min, max) ?: default
}
