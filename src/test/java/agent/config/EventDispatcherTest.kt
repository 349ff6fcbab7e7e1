/*
 * Drives the agent's event dispatcher end to end under Robolectric, checking what it adds to,
 * rejects, caps or drops from dispatched JSON events. Storage is asynchronous, so stored
 * dispatches a numbered marker event and polls the database until that marker and enough other
 * events are there, and logged polls the dispatcher's log tag the same way; each test begins and
 * ends with a shutdown.
 */
package agent.config

import agent.OneAgent
import agent.session.Session
import app.metrics.MetricsDataModel
import androidx.datastore.preferences.core.edit
import app.database.EventDatabase
import app.metrics.BeaconConfig
import app.metrics.ConfigurationWriter
import app.metrics.store.SessionInformationMetrics
import com.enel.mobile.xyourban.DartSide
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import storage.AgentStorage

@RunWith(RobolectricTestRunner::class)
class EventDispatcherTest {
    @Before
    fun start() {
        // Shutting down first means DartSide.start never finds an agent left over from an earlier
        // test.
        OneAgent.shutdown()
        DartSide.start()
    }

    @After
    fun stop() = OneAgent.shutdown()

    /**
     * A getter, so each read goes through the current ShutdownState instance rather than one
     * captured when the test object was made.
     */
    private val database: EventDatabase get() = (app.auth.ShutdownState.instance!!.storage as AgentStorage).database

    private fun dispatch(json: String) = OneAgent.dispatcher.dispatchEvent(JSONObject(json), SessionInformationMetrics())

    private var markers = 0

    /**
     * Dispatches a marker event after the others and returns
     * the [count] stored events besides the markers, once the last marker is stored.
     */
    private fun stored(count: Int): List<JSONObject> {
        dispatch("""{"start_time":0,"duration":0,"marker":${++markers}}""")
        val marker = markers
        repeat(100) {
            val events = database.readEvents().map { JSONObject(it.json) }
            val (stored, others) = events.partition { it.has("marker") }
            // Earlier markers stay in the database, so only the newest is matched; the list can
            // hold more than count, since the loop returns once at least count other events exist.
            if (stored.any { it.getInt("marker") == marker } && others.size >= count) return others
            Thread.sleep(50)
        }
        throw AssertionError("the marker event was not stored")
    }

    /**
     * The run block sleeps and then yields false, so any keeps polling up to 100 times, about five
     * seconds.
     */
    private fun logged(prefix: String) = (1..100).any {
        ShadowLog.getLogsForTag("dtxDispatchingEvents").any { it.msg.startsWith(prefix) } || run { Thread.sleep(50); false }
    }

    @Test
    fun anEventIsEnrichedAndStored() {
        // A start_time above the Int range must survive as a long; the caller's view.name is kept
        // and listed as overridden, while its application id is replaced with the configured one.
        dispatch("""{"start_time":5000000000,"duration":2,"view.name":"Custom","dt.rum.application.id":"fake"}""")
        val event = stored(1).single()
        assertEquals(5000000000L, event.getLong("start_time"))
        assertEquals("Custom", event.getString("view.name"))
        assertEquals("[\"view.name\"]", event.getJSONArray("dt.internal.api.overridden_fields").toString())
        assertEquals(OneAgent.configuration.applicationId, event.getString("dt.rum.application.id"))
        // This event has no view.name, so the stored copy gets MainActivity; single picks it out
        // of the two stored events by its duration.
        dispatch("""{"start_time":1,"duration":3}""")
        assertEquals("MainActivity", stored(2).single { it.getInt("duration") == 3 }.getString("view.name"))
    }

    @Test
    fun startTimeAndDurationMustBeNumbers() {
        dispatch("""{"start_time":"1","duration":2}""")
        dispatch("""{"start_time":1,"duration":2.5}""")
        // Both events are rejected, so only markers are stored and the list is empty.
        assertEquals(emptyList<JSONObject>(), stored(0))
        val logs = ShadowLog.getLogsForTag("dtxDispatchingEvents").map { it.msg }
        assertTrue(logs.any { it.startsWith("The given JSON event must have a valid start_time!") })
        assertTrue(logs.any { it.startsWith("The given JSON event must have a valid duration!") })
    }

    @Test
    fun modifiersChangeOnlyWhatTheRulesAllow() {
        // The modifier removes a required field and a property, adds 51 properties p10 to p60, and
        // changes the application id, url.full and an unknown key.
        OneAgent.dispatcher.eventModifiers.add { event, _ ->
            event.remove("start_time")
            event.remove("event_properties.old")
            for (i in 10..60) event.put("event_properties.p$i", i)
            event.put("dt.rum.application.id", "changed").put("url.full", "masked").put("custom", 1)
        }
        dispatch("""{"start_time":1,"duration":2,"event_properties.old":0,"url.full":"https://x/?secret"}""")
        val event = stored(1).single()
        // start_time comes back, the removed property stays removed, only 50 new properties are
        // kept with p60 dropped and flagged, the application id reverts, url.full keeps its masked
        // value and the unknown key is dropped.
        assertEquals(1, event.getInt("start_time"))
        assertFalse(event.has("event_properties.old"))
        assertEquals(50, event.keys().asSequence().count { it.startsWith("event_properties.p") })
        assertFalse(event.has("event_properties.p60"))
        assertEquals(OneAgent.configuration.applicationId, event.getString("dt.rum.application.id"))
        assertEquals("masked", event.getString("url.full"))
        assertFalse(event.has("custom"))
        assertTrue(event.getBoolean("dt.internal.api.has_dropped_custom_properties"))
        assertTrue(event.getBoolean("characteristics.has_event_properties"))
        // Only the two fields the incoming event carried and the modifier removed or changed are
        // listed.
        assertEquals("[\"event_properties.old\",\"url.full\"]", event.getJSONArray("dt.internal.api.overridden_fields").toString())
    }

    @Test
    fun tooBigEventsAreDropped() {
        // With this configuration stored, the 1024-character property makes the first event too
        // big, while the 700-character one is stored.
        runBlocking { OneAgent.dataStoreHolder.dataStore.edit(ConfigurationWriter(BeaconConfig(1, 1024, 1, true))) }
        dispatch("""{"start_time":1,"duration":2,"event_properties.a":"${"x".repeat(1024)}"}""")
        dispatch("""{"start_time":1,"duration":2,"event_properties.a":"${"x".repeat(700)}"}""")
        assertEquals(1, stored(1).size)
        assertTrue(logged("event is dropped because its too big"))
    }

    @Test
    fun aConfigRequestEventCarriesItsSessionAndTheLatestMetrics() {
        OneAgent.dispatcher.metricsCache.metrics = MetricsDataModel(
            1, 2, 1, 50, null, null, "Maker", "M1", false, "Android", "15", null, null, "i", "s", "wifi", false, true,
        )
        runBlocking {
            // The event's own session id is replaced by the Session's s7, its os.name is kept over
            // the metrics' Android, and the manufacturer is filled in from the metrics set above.
            configRequestLambda(OneAgent.dispatcher, JSONObject("""{"dt.rum.session.id":"fake","os.name":"Own"}"""), 1, Session("s7"), arrayOf(null))
        }
        val event = stored(1).single()
        assertEquals("s7", event.getString("dt.rum.session.id"))
        assertEquals("Own", event.getString("os.name"))
        assertEquals("Maker", event.getString("device.manufacturer"))
    }
}
