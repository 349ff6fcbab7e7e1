/*
 * Starts the agent through DartSide and fills its stores, then finishes the activity. It checks
 * that shutdown released everything: the shutdown instance, the lifecycle callbacks, the view
 * context, pending requests, the database and the coroutine scope. The stored configuration must
 * survive a restart.
 */
package app.auth

import agent.OneAgent
import android.app.Activity
import androidx.datastore.preferences.core.edit
import app.metrics.BeaconConfig
import app.metrics.ConfigurationWriter
import com.enel.mobile.xyourban.DartSide
import communication.AgentCommunication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import lifecycle.ActivityCallbacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import storage.AgentStorage

@RunWith(RobolectricTestRunner::class)
class ShutdownStateTest {
    /**
     * The agent is global, so it is shut down before and after each test.
     */
    @Before
    fun stopPrevious() = OneAgent.shutdown()

    @After
    fun stop() = OneAgent.shutdown()

    @Test
    fun finishingTheAppWhileEventsAreStoredShutsTheAgentDown() {
        val uncaught = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Failures on background threads do not fail the test by themselves, so they are collected
        // here and checked after shutdown.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        val dart = DartSide.start()
        val state = ShutdownState.instance!!
        assertEquals("MainActivity", OneAgent.viewContextManager.viewContext)
        val stored = BeaconConfig(3, 512, 128, true)
        runBlocking { OneAgent.dataStoreHolder.dataStore.edit(ConfigurationWriter(stored)) }
        repeat(300) { OneAgent.sendEvent(JSONObject("""{"start_time":1,"duration":2}""")) }
        // Polls up to 200 times at 25 ms, about 5 seconds, until events reach the database, so
        // that shutdown happens while events are stored.
        repeat(200) { if ((state.storage as AgentStorage).database.readEvents().isEmpty()) Thread.sleep(25) }

        dart.activity.finish()
        dart.controller.pause().stop().destroy()

        assertNull(ShutdownState.instance)
        assertFalse((state.lifecycleCallbacks as ActivityCallbacks).registered)
        // A new activity must not set a view context once the callbacks are unregistered.
        Robolectric.buildActivity(Activity::class.java).setup()
        assertNull(OneAgent.viewContextManager.viewContext)
        assertTrue((state.communication as AgentCommunication).requests.isCancelled)
        assertFalse((state.storage as AgentStorage).database.mDatabase!!.isOpen)
        // Joining the scope's job waits until all of its coroutines have finished.
        runBlocking { (state.scope as CoroutineScope).coroutineContext[Job]!!.join() }
        Thread.setDefaultUncaughtExceptionHandler(previous)
        assertEquals(emptyList<Throwable>(), uncaught)
        DartSide.start()
        // The configuration written before shutdown is read back unchanged.
        assertEquals(stored, runBlocking { OneAgent.configurationReader.readConfiguration() })
    }
}
