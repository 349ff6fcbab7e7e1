/*
 * Turns an HTTP response into a ResponseResult. A 429 becomes a RetryAfterResult with a delay
 * taken from the Retry-After header. For the other listed codes, the body is read as JSON: the
 * status is checked, the agent state is mapped, and when the revision is newer than the last valid
 * server data's serverId, a BeaconConfig is built. The body is then parsed a second time by
 * configurationsParser into a ConfigUpdate. A 200 response gives a SuccessResult, the other listed
 * codes give a RetryResult, and every parsing failure or unlisted code gives an ErrorResponse.
 */
package communication.response

import app.metrics.BeaconConfig
import config.ConfigUpdate
import config.DisabledState
import config.EnabledState
import configuration.ConfigurationsParser
import connectivity.ConnectivityChecker
import app.endpoint.EndPointInfo
import http.HttpClient
import http.HttpResponse
import app.logging.Logger.log
import request.ConfigRequestFactory
import result.ErrorResponse
import result.JsonUtils
import result.ParsedConfig
import result.ResponseResult
import result.RetryAfterResult
import result.RetryResult
import result.SuccessResult
import server.ServerData
import app.assurance.wrapper.TaggedWrapper
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Tag passed to every log call in this class.
 */
private const val LOG_NAME = "dtxCommunication"

/**
 * parseResponse reads only its arguments and the constructor properties and sets no state, so
 * calls need no particular order.
 */
class ResponseParser(
    val client: HttpClient,
    val configRequestFactory: ConfigRequestFactory,
    val dataRequestFactory: TaggedWrapper,
    val configurationsParser: ConfigurationsParser,
    val connectivityChecker: ConnectivityChecker,
) {

    /**
     * lastValidServerData supplies the revision baseline and the key for the second parse, and
     * endPointInfo.key must equal appConfig.applicationId whenever a newer revision arrives.
     */
    fun parseResponse(
        response: HttpResponse,
        lastValidServerData: ServerData,
        endPointInfo: EndPointInfo,
    ): ResponseResult {
        val code = response.statusCode
        return when {
            code == 429 -> {
                // Only whole seconds are accepted, so "30" gives 30 seconds. A missing or
                // non-numeric header gives null, and RetryDefaults.defaultRetryDelay is used
                // instead.
                val retryAfter = response.headers["Retry-After"]?.toLongOrNull()
                val duration = retryAfter?.toDuration(DurationUnit.SECONDS) ?: RetryDefaults.defaultRetryDelay
                log(LOG_NAME, "erroneous response: too many requests; retry-after: $retryAfter")
                RetryAfterResult(duration)
            }

            // 405 is excluded here and ends up in the unexpected-code branch
            code != 405 && (code == 405
                || code == 429
                || code == 200
                || code == 503
                || code == 500
                || code == 411
                || code == 413
                || code == 403
                || code == 400) -> {
                // A missing body ends in ErrorResponse even for a 200.
                val body = response.body?.text()
                if (body == null) {
                    log(LOG_NAME, "erroneous response: no body; response code: $code")
                    return ErrorResponse
                }
                // The stored revision that a newer response revision must exceed.
                val revision = lastValidServerData.config.serverId
                val appId = endPointInfo.key

                val parsed = try {
                    // A body whose top-level value is not a JSON object fails this cast. The
                    // failure is caught below and treated as invalid JSON.
                    val json = JSONTokener(body).nextValue() as JSONObject
                    val statusValid = JsonUtils.getString(json, "status") in JsonUtils.validStatuses
                    if (!statusValid) {
                        log(LOG_NAME, "config parsing error: unknown status value")
                        null
                    } else {
                        val dynamicConfig = json.optJSONObject("dynamicConfig")
                        val parsedState = if (dynamicConfig != null) {
                            // "enabled" maps to EnabledState(false) and "priority=high" maps to
                            // EnabledState(true). A missing dynamicConfig or any other state value
                            // leaves parsedState null, which rejects the whole response.
                            when (JsonUtils.getString(dynamicConfig, "state")) {
                                "enabled" -> EnabledState(false)
                                "disabled" -> DisabledState
                                "priority=high" -> EnabledState(true)
                                else -> null
                            }
                        } else {
                            null
                        }
                        if (parsedState == null) {
                            log(LOG_NAME, "config parsing error: unknown agent state")
                            null
                        } else {
                            // Example: with a stored revision of 5, a response revision of 5, 3 or
                            // none keeps only the state, while a revision of 6 builds a full
                            // BeaconConfig.
                            val newRevision = JsonUtils.getLong(json, "revision")
                            // Only a newer revision carries a config update
                            if (newRevision == null || newRevision <= revision) {
                                ParsedConfig(parsedState, null)
                            } else {
                                val environmentConfig = json.optJSONObject("environmentConfig")
                                val appConfig = json.optJSONObject("appConfig")
                                // A newer revision that lacks either object rejects the whole
                                // response, including its agent state.
                                if (environmentConfig == null || appConfig == null) {
                                    log(LOG_NAME, "config parsing error: invalid config update")
                                    null
                                } else {
                                    val receivedAppId = JsonUtils.getString(appConfig, "applicationId")
                                    // An absent applicationId never equals the endpoint key, so
                                    // the response is rejected.
                                    if (appId != receivedAppId) {
                                        log(LOG_NAME, "config parsing error: appId mismatch")
                                        null
                                    } else {
                                        val beaconConfig = BeaconConfig(
                                            serverId = newRevision,
                                            maxBeaconSize = when { // appConfig takes precedence over environmentConfig
                                                appConfig.has("maxBeaconSizeKib") -> appConfig
                                                environmentConfig.has("maxBeaconSizeKib") -> environmentConfig
                                                else -> null
                                            }?.let {
                                                // When neither object holds the key, or the read
                                                // yields null, the size is 1024.
                                                JsonUtils.getIntInRange(
                                                    it,
                                                    "maxBeaconSizeKib",
                                                    256, 10240, 1024,
                                                )
                                            } ?: 1024,
                                            maxEventSize = when {
                                                appConfig.has("maxEventSizeKib") -> appConfig
                                                environmentConfig.has("maxEventSizeKib") -> environmentConfig
                                                else -> null
                                            }?.let {
                                                // The same lookup as the beacon size, with 256 used
                                                // when nothing is read.
                                                JsonUtils.getIntInRange(
                                                    it,
                                                    "maxEventSizeKib",
                                                    128, 1024, 256
                                                )
                                            } ?: 256,
                                            batchingEnabled = appConfig.optBoolean("capture", true)
                                        )
                                        ParsedConfig(parsedState, beaconConfig)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from the JSON steps above ends here and yields null, which
                    // leads to ErrorResponse.
                    log(LOG_NAME, "config parsing error: invalid JSON", e)
                    null
                }

                // The same body is parsed again by configurationsParser with the last valid key. A
                // failure there also yields null and therefore ErrorResponse.
                val configuration = if (parsed != null) {
                    try {
                        val apps = configurationsParser.parse(lastValidServerData.key, body)
                        ConfigUpdate(
                            parsed.agentState,
                            parsed.beaconConfig,
                            apps,
                        )
                    } catch (e: Exception) {
                        log(LOG_NAME, "config v3 parsing: invalid JSON", e)
                        null
                    }
                } else {
                    null
                }

                // An unparsable body gives ErrorResponse whatever the status code, so a 503 with a
                // bad body is not retried.
                if (configuration == null) {
                    log(LOG_NAME, "erroneous config received: parsing error; response code: $code; body: $body")
                    ErrorResponse
                } else {
                    // A listed non-200 code with a valid body, such as 503, gives a RetryResult
                    // that still carries the parsed configuration alongside the code as a string.
                    if (code == 200) {
                        log(LOG_NAME, "successful response: $body")
                        SuccessResult(configuration)
                    } else {
                        log(LOG_NAME, "retrying due to erroneous response code: $code; body: $body")
                        RetryResult(code.toString(), configuration)
                    }
                }
            }

            else -> {
                // Any code outside the listed set, including 405, lands here. The body is read
                // only for the log message.
                log(LOG_NAME, "erroneous response: unexpected response code: $code; body: ${response.body?.text()}")
                ErrorResponse
            }
        }
    }
}
