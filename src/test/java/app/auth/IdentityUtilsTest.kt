/*
 * Checks IdentityUtils against AepSdk, whose recorded events are cleared before every test. A sync
 * call must dispatch one identity request event carrying the ids and auth state, or log and
 * dispatch nothing when no ids are given. An identity request must be answered once, either by the
 * first response that points at it or by a timeout at 500 ms on the main looper. JSON must convert
 * to plain maps and lists.
 */
package app.auth

import aep.AepSdk
import events.AuthStateSource
import events.Event
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class IdentityUtilsTest {
    @Before
    fun reset() = AepSdk.reset()

    @Test
    fun syncIdentifiersDispatchesTheSyncEvent() {
        IdentityUtils.syncIdentifiers2(mapOf("crm" to "42"), AuthStateSource.AUTHENTICATED)
        val event = AepSdk.dispatchedEvents.single()
        assertEquals("IdentityRequestIdentity", event.name)
        assertEquals("com.adobe.eventSource.requestIdentity", event.source)
        // AUTHENTICATED is sent as 1, and the event is marked as a sync event with forcesync set
        // to false.
        assertEquals(mapOf("visitoridentifiers" to mapOf("crm" to "42"), "authenticationstate" to 1, "forcesync" to false, "issyncevent" to true), event.g)
    }

    @Test
    fun syncIdentifiersWithoutIdsLogsAndDispatchesNothing() {
        IdentityUtils.syncIdentifiers2(emptyMap<String, String>(), AuthStateSource.UNKNOWN)
        IdentityUtils.syncIdentifiers2(null, AuthStateSource.UNKNOWN)
        assertTrue(AepSdk.dispatchedEvents.isEmpty())
        assertEquals(2, ShadowLog.getLogsForTag("Identity").count { "provided map was null or empty" in it.msg })
    }

    @Test
    fun identityRequestIsAnsweredOnceByItsResponse() {
        val answers = mutableListOf<Any>()
        IdentityUtils.dispatchIdentityRequest(null, { answers.add(it) }, { answers.add(it) })
        val request = AepSdk.dispatchedEvents.single()
        // A response is matched to its request by setting its i to the request's b; the second
        // response like it must be ignored.
        val response = Event().apply { i = request.b }
        AepSdk.dispatch(response)
        AepSdk.dispatch(Event().apply { i = request.b })
        // Idling past 500 ms shows that no timeout answer follows once the response has arrived.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertEquals(listOf<Any>(response), answers)
    }

    @Test
    fun identityRequestTimesOutAfter500Ms() {
        val answers = mutableListOf<Any>()
        IdentityUtils.dispatchIdentityRequest(hashMapOf("k" to "v"), { answers.add(it) }, { answers.add(it) })
        assertEquals(mapOf("k" to "v"), AepSdk.dispatchedEvents.single().g)
        // At 499 ms nothing has been answered; the timeout fires at exactly 500 ms with the string
        // checked below.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS)
        assertTrue(answers.isEmpty())
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        assertEquals(listOf<Any>("callback timeout"), answers)
    }

    @Test
    fun jsonConvertsToMapsAndLists() {
        val json = JSONObject("""{"a":[1,{"b":null}],"c":"d"}""")
        // A JSON null becomes a Kotlin null inside the map.
        assertEquals(mapOf("a" to listOf(1, mapOf("b" to null)), "c" to "d"), IdentityUtils.jsonObjectToMap(json))
        assertNull(IdentityUtils.jsonArrayToList(null as JSONArray?))
    }
}
