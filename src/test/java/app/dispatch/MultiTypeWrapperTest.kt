/*
 * MultiTypeWrapper takes a different role for each constructor: a data-store state holder built
 * from an int, an inbound event queue, a screenshot error reporter, a Places request listener, a
 * settings parser over a clock and a resolution value. Each test builds one wrapper for one role
 * and checks its effects through returned values, the session's queued events and local logs, or
 * Android log lines read back from ShadowLog under the "Assurance" or "FirebaseCrashlytics" tag.
 */
package app.dispatch

import android.graphics.Rect
import android.util.Size
import assurance.AssuranceEvent
import assurance.AssuranceSession
import assurance.LogLevel
import assurance.ScreenshotPlugin
import com.adobe.marketing.mobile.assurance.internal.AssuranceExtension
import com.adobe.marketing.mobile.assurance.internal.SessionOrchestrator
import common.RuntimeHandle
import datastore.DataState
import datastore.EmptyState
import datastore.FailedState
import datastore.FinalState
import events.Event
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import work.EventWorkDispatcher

@RunWith(RobolectricTestRunner::class)
class MultiTypeWrapperTest {
    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun dataStoreStateIsReplacedByTheRules() {
        val cache = MultiTypeWrapper(27)
        assertSame(EmptyState.INSTANCE, cache.state)
        val failed = FailedState(RuntimeException("read"), 1)
        // A failed state replaces the empty one.
        cache.updateState(failed)
        assertSame(failed, cache.state)
        val v3 = DataState("a", 1, 3)
        cache.updateState(v3)
        // The same third value, 3, does not replace v3, while 4 does.
        cache.updateState(DataState("b", 2, 3))
        assertSame(v3, cache.state)
        val v4 = DataState("c", 3, 4)
        cache.updateState(v4)
        assertSame(v4, cache.state)
        val final = FinalState(RuntimeException("closed"))
        cache.updateState(final)
        // Once a final state is set, nothing replaces it, not even a DataState whose third value
        // is Int.MAX_VALUE.
        cache.updateState(DataState("d", 4, Int.MAX_VALUE))
        assertSame(final, cache.state)
    }

    @Test
    fun inboundQueueHandsEventsOnUntilShutdown() {
        val taken = CountDownLatch(1)
        val queue = MultiTypeWrapper(EventQueueListener { if (it.type == "control") taken.countDown() })
        (queue.value as EventWorkDispatcher).resume()
        assertTrue(queue.queueEvent(AssuranceEvent("control", null)))
        assertTrue(taken.await(5, TimeUnit.SECONDS))
        (queue.value as EventWorkDispatcher).shutdown()
        // After shutdown `queueEvent` returns false and logs instead of queueing.
        assertFalse(queue.queueEvent(AssuranceEvent("control", null)))
        assertTrue(logged("Assurance").contains("InboundEventQueueWorker - Cannot queue event. Work dispatcher was shutdown."))
    }

    @Test
    fun screenshotErrorIsLoggedAndSentWhenASessionExists() {
        val session = AssuranceSession()
        // With a session, the error goes out as a "blob" event with an empty blobId and is also
        // logged locally at LOW.
        MultiTypeWrapper(ScreenshotPlugin(session), 0).reportScreenshotError("no window")
        val event = session.queuedEvents.single()
        assertEquals("blob", event.type)
        assertEquals(mapOf("blobId" to "", "error" to "no window"), event.payload)
        assertEquals(LogLevel.LOW to "Error while taking screenshot - Description: no window", session.localLogs.single())

        MultiTypeWrapper(ScreenshotPlugin(null), 0).reportScreenshotError("again")
        // Without a session only the Android log gets the line, so the two calls give two log
        // lines.
        assertEquals(2, logged("Assurance").count { it.startsWith("AssurancePluginScreenshot - Error while taking screenshot") })
    }

    @Test
    fun placesRequestsAreLoggedToTheSession() {
        val session = AssuranceSession()
        val listener = MultiTypeWrapper(AssuranceExtension(SessionOrchestrator(session)), 0)
        fun event(name: String?, data: Map<String, Any?>?) = Event().also { it.name = name; it.g = data }
        // Latitude and longitude are written with six decimals.
        listener.hear(event("requestgetnearbyplaces", mapOf("count" to 3, "latitude" to 37.5, "longitude" to -122.25)))
        listener.hear(event("requestreset", null))
        assertEquals(
            listOf(LogLevel.NORMAL to "Places - Requesting 3 nearby POIs from (37.500000, -122.250000)", LogLevel.CRITICAL to "Places - Resetting Location"),
            session.localLogs,
        )
        // Without a longitude the local log fails and is reported to the Android log, and an event
        // with a null name is rejected, so the session keeps its two entries.
        listener.hear(event("requestgetnearbyplaces", mapOf("count" to 3, "latitude" to 1.0)))
        listener.hear(event(null, null))
        val logs = logged("Assurance")
        assertTrue(logs.any { it.startsWith("AssuranceListenerHubPlacesRequests - Unable to log-local Places event: ") })
        assertTrue(logs.contains("AssuranceListenerHubPlacesRequests - [hear] Event name is null"))
        assertEquals(2, session.localLogs.size)
    }

    @Test
    fun crashlyticsSettingsVersion3ElseDefaults() {
        // A fixed clock at 1000 ms makes the expiry exact.
        val clock = object : RuntimeHandle { override fun getCurrentTimeMillis() = 1_000L }
        val parser = MultiTypeWrapper(clock, 0)
        val v3 = parser.parseSettings(JSONObject("{\"settings_version\":3,\"cache_duration\":60,\"features\":{\"collect_reports\":false}}"))!!
        // 1000 + 60 * 1000 = 61000.
        assertEquals(61_000L, v3.expiresAtMillis)
        assertFalse(v3.collectReports)
        val other = parser.parseSettings(JSONObject("{\"settings_version\":2,\"cache_duration\":60}"))!!
        // Any settings_version other than 3 uses the default values, so the duration is 3600 and
        // not the given 60.
        assertEquals(3600, other.cacheDurationSeconds)
        assertTrue(logged("FirebaseCrashlytics").contains(
            "Could not determine SettingsJsonTransform for settings version 2. Using default settings values."))
    }

    @Test
    fun resolutionWrappersCompareByTheirData() {
        val a = MultiTypeWrapper(Size(640, 480), Rect(0, 0, 640, 480), 90)
        assertEquals(a, a)
        assertEquals(a, MultiTypeWrapper(Size(640, 480), Rect(0, 0, 640, 480), 90))
        // Wrappers with the same size, rectangle and int are equal; changing only the int from 90
        // to 0 makes them differ.
        assertNotEquals(a, MultiTypeWrapper(Size(640, 480), Rect(0, 0, 640, 480), 0))
    }
}
