/*
 * Unit tests for ResponseParser.parseResponse, which turns an HTTP code, headers and optional body
 * into a ResponseResult. Every call compares against a last valid configuration at revision 4 and
 * an endpoint whose application id is app-1. The body helper builds a valid success answer by
 * default, and each case overrides one part of it. The tests cover agent states, when a newer
 * configuration is returned, how sizes are clamped and defaulted, retry-after handling, and which
 * answers become ErrorResponse.
 */
package communication.response

import app.assurance.wrapper.TaggedWrapper
import app.endpoint.EndPointInfo
import app.metrics.BeaconConfig
import config.ConfigUpdate
import config.DisabledState
import config.EnabledState
import configuration.ConfigurationsParser
import connectivity.ConnectivityChecker
import http.HttpClient
import http.HttpResponse
import kotlin.time.Duration.Companion.seconds
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import request.ConfigRequestFactory
import result.ErrorResponse
import result.ResponseResult
import result.RetryAfterResult
import result.RetryResult
import result.SuccessResult
import server.ServerData

@RunWith(RobolectricTestRunner::class)
class ResponseParserTest {
    private val parser = ResponseParser(HttpClient(), ConfigRequestFactory(), TaggedWrapper(F6.d_2 { 0L }), ConfigurationsParser(), ConnectivityChecker())
    /**
     * Revision 4 is the baseline, so only answers with a higher revision carry a beacon
     * configuration.
     */
    private val lastValid = ServerData(BeaconConfig(4, 1024, 256, true), "k")

    /**
     * A null body produces an HttpResponse with no Body at all, rather than an empty one.
     */
    private fun parse(code: Int, body: String?, headers: Map<String, String> = emptyMap()): ResponseResult =
        parser.parseResponse(HttpResponse(code, headers, body?.let { HttpResponse.Body(it) }), lastValid, EndPointInfo("https://beacon", "app-1"))

    /**
     * The defaults give status ok, state enabled, revision 5 (newer than 4) and an applicationId
     * that matches the endpoint.
     */
    private fun body(state: String = "enabled", revision: Long = 5, app: String = """"applicationId":"app-1"""", env: String = "", status: String = "ok") =
        """{"status":"$status","dynamicConfig":{"state":"$state"},"revision":$revision,"appConfig":{$app},"environmentConfig":{$env}}"""

    /**
     * The cast fails the test with a ClassCastException whenever the result is not a
     * SuccessResult.
     */
    private fun config(result: ResponseResult) = (result as SuccessResult).configUpdate

    @Test
    fun successGivesStateAndNewerConfig() {
        val text = body(app = """"applicationId":"app-1","maxBeaconSizeKib":512,"maxEventSizeKib":300,"capture":false""")
        val update = config(parse(200, text))
        assertEquals(ConfigUpdate(EnabledState(false), BeaconConfig(5, 512, 300, false), update.apps), update)
        // apps holds the whole answer JSON, checked by comparing string forms. The line above
        // passes update.apps back to itself, so it checks only the other fields.
        assertEquals(JSONObject(text).toString(), update.apps.toString())
    }

    @Test
    fun statesAndRevisions() {
        // A state of priority=high is accepted as an enabled state.
        assertEquals(EnabledState(true), config(parse(200, body(state = "priority=high"))).agentState)
        assertEquals(DisabledState, config(parse(200, body(state = "disabled"))).agentState)
        // Revision 4 equals the last valid revision and is not newer, so no beaconConfig is
        // produced.
        assertNull(config(parse(200, body(revision = 4))).beaconConfig)
        // A 503 with a valid body gives a retry that carries the code as text plus the same update
        // a 200 would give. The two are compared through toString.
        assertEquals(RetryResult("503", config(parse(200, body()))).toString(), parse(503, body()).toString())
    }

    @Test
    fun sizesAreClampedAndDefaulted() {
        // With no sizes in the answer, the defaults are 1024 and 256.
        assertEquals(BeaconConfig(5, 1024, 256, true), config(parse(200, body())).beaconConfig)
        val low = """"applicationId":"app-1","maxBeaconSizeKib":1,"maxEventSizeKib":1"""
        // Sizes of 1 are raised to the lower bounds, 256 and 128.
        assertEquals(BeaconConfig(5, 256, 128, true), config(parse(200, body(app = low))).beaconConfig)
        val high = """"applicationId":"app-1","maxBeaconSizeKib":99999,"maxEventSizeKib":99999"""
        // Very large sizes are capped at 10240 and 1024.
        assertEquals(BeaconConfig(5, 10240, 1024, true), config(parse(200, body(app = high))).beaconConfig)
        val env = """"maxBeaconSizeKib":2048,"maxEventSizeKib":512"""
        // environmentConfig sizes apply when appConfig gives none.
        assertEquals(BeaconConfig(5, 2048, 512, true), config(parse(200, body(env = env))).beaconConfig)
    }

    @Test
    fun tooManyRequestsRetriesAfterTheHeader() {
        // The Retry-After header is read as seconds, so 30 becomes 30.seconds.
        assertEquals(RetryAfterResult(30.seconds), parse(429, null, mapOf("Retry-After" to "30")))
        // A Retry-After value that is not a number falls back to RetryDefaults.defaultRetryDelay.
        assertEquals(RetryAfterResult(RetryDefaults.defaultRetryDelay), parse(429, null, mapOf("Retry-After" to "soon")))
    }

    @Test
    fun badResponsesAreErrors() {
        // The cases in order are: an unhandled code, no body, a JSON array, status other than ok,
        // an unknown state, a different applicationId, and missing appConfig and
        // environmentConfig.
        assertEquals(ErrorResponse, parse(405, body()))
        assertEquals(ErrorResponse, parse(200, null))
        assertEquals(ErrorResponse, parse(200, "[1]"))
        assertEquals(ErrorResponse, parse(200, body(status = "bad")))
        assertEquals(ErrorResponse, parse(200, body(state = "paused")))
        assertEquals(ErrorResponse, parse(200, body(app = """"applicationId":"other"""")))
        assertEquals(ErrorResponse, parse(200, """{"status":"ok","dynamicConfig":{"state":"enabled"},"revision":5}"""))
    }
}
