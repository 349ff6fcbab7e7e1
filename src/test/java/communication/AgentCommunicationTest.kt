/*
 * Runs the agent end to end against a local monitoring server and checks three things: what
 * beacons the server receives, how the server's answer changes the stored configuration, and how a
 * retry-after answer delays the next upload. Each test starts from a shut-down agent and starts
 * the server before the agent. After the test, both are shut down again. Asynchronous effects are
 * awaited by polling with eventually, and log output is read through ShadowLog.
 */
package communication

import agent.OneAgent
import app.auth.ShutdownState
import app.metrics.BeaconConfig
import com.enel.mobile.xyourban.DartSide
import config.EnabledState
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import storage.AgentStorage
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class AgentCommunicationTest {
    private lateinit var server: monitoring.MonitoringServer

    @Before
    fun start() {
        // Shutting down first means no agent state from an earlier test is still running when this
        // one starts.
        OneAgent.shutdown()
        server = DartSide.startMonitoringServer()
        DartSide.start()
    }

    @After
    fun stop() {
        OneAgent.shutdown()
        server.stop()
    }

    /**
     * This getter is re-evaluated on every access. The !! and the cast make the test fail if no
     * ShutdownState instance exists or its storage is not an AgentStorage.
     */
    private val database get() = (ShutdownState.instance!!.storage as AgentStorage).database

    /**
     * Each event carries its own n, so a received beacon can be matched back to the send calls
     * that produced it.
     */
    private fun send(n: Int) = OneAgent.sendEvent(JSONObject("""{"start_time":1,"duration":2,"n":$n}"""))

    /**
     * any stops at the first passing check, and each failing check sleeps 50 ms first. With 200
     * tries, that gives about 10 seconds before assertTrue fails.
     */
    private fun eventually(check: () -> Boolean) = assertTrue((1..200).any { check() || run { Thread.sleep(50); false } })

    private fun logged(tag: String, prefix: String) = eventually { ShadowLog.getLogsForTag(tag).any { it.msg.startsWith(prefix) } }

    @Test
    fun storedEventsGoAsOneBeaconAndTheAnswerIsApplied() {
        // With capture off, the answer should lower the stored configuration to capture false,
        // which is checked below.
        server.capture = false
        send(1)
        send(2)
        val beacon = server.beacons.poll(10, SECONDS)!!
        // Both events arrive in one beacon. They are compared as a set, so their order inside the
        // beacon does not matter.
        assertEquals(setOf(1, 2), List(beacon.length()) { beacon.getJSONObject(it).getInt("n") }.toSet())
        assertEquals(setOf("xyourban-android"), List(beacon.length()) { beacon.getJSONObject(it).getString("dt.rum.application.id") }.toSet())
        // Stored events are deleted only after the upload has been answered, so this is polled
        // instead of checked once.
        eventually { database.readEvents().isEmpty() }
        // The applied answer is revision 1 with sizes 1024 and 256 and capture false.
        assertEquals(BeaconConfig(1, 1024, 256, false), runBlocking { OneAgent.configurationReader.readConfiguration() })
        send(3)
        // Once capture is off, event 3 is dropped and logged rather than stored.
        logged("dtxDispatchingEvents", "event not dispatched because capture is off")
        assertEquals(0, database.readEvents().size)
    }

    @Test
    fun aMalformedAnswerIsLoggedAndTheConfigurationKept() {
        // The JSON is cut off, so parsing the answer must fail.
        server.answer = """{"status":"ok","""
        send(1)
        server.beacons.poll(10, SECONDS)!!
        logged("dtxCommunication", "config parsing error: invalid JSON")
        // The default configuration stays in place: revision 0, 1024, 256, capture true. The event
        // stays stored for a later upload.
        assertEquals(BeaconConfig(0, 1024, 256, true), runBlocking { OneAgent.configurationReader.readConfiguration() })
        assertEquals(1, database.readEvents().size)
    }

    @Test
    fun aRetryAfterAnswerIsWaitedOut() {
        // A 429 answer with retry-after set to 2 should hold back the next upload for about two
        // seconds.
        server.status = 429
        server.headers = mapOf("retry-after" to "2")
        send(1)
        server.beacons.poll(10, SECONDS)!!
        server.status = 200
        server.headers = mapOf()
        // No beacon may arrive within 1.5 s, which is still inside the 2-second wait. After that,
        // the same event n=1 is sent again.
        assertEquals(null, server.beacons.poll(1500, MILLISECONDS))
        assertEquals(1, server.beacons.poll(10, SECONDS)!!.getJSONObject(0).getInt("n"))
        eventually { database.readEvents().isEmpty() }
    }
}
