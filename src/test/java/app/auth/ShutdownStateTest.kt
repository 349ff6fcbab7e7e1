package app.auth

import agent.OneAgent
import android.app.Activity
import app.database.EventDatabase
import app.database.MetricsMapper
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import storage.AgentStorage

@RunWith(RobolectricTestRunner::class)
class ShutdownStateTest {
    @Before
    fun stopPrevious() = OneAgent.shutdown()

    @Test
    fun finishingTheAppShutsTheAgentDown() {
        val dart = DartSide.start()
        val state = ShutdownState.instance!!
        assertEquals("MainActivity", OneAgent.viewContextManager.viewContext)
        val database = (state.storage as AgentStorage).database
        runBlocking { database.storeEvent(MetricsMapper(0, "{}", 1, false, 2)) }
        assertTrue(database.mDatabase!!.isOpen)

        dart.activity.finish()
        dart.controller.pause().stop().destroy()

        assertNull(ShutdownState.instance)
        assertFalse((state.lifecycleCallbacks as ActivityCallbacks).registered)
        Robolectric.buildActivity(Activity::class.java).setup()
        assertNull(OneAgent.viewContextManager.viewContext)
        assertTrue((state.communication as AgentCommunication).requests.isCancelled)
        assertFalse(database.mDatabase!!.isOpen)
        assertTrue((state.scope as CoroutineScope).coroutineContext[Job]!!.isCancelled)
    }

    @Test
    fun aClosedDatabaseIsLeftAlone() {
        DartSide.start()
        val database = ((ShutdownState.instance!!.storage) as AgentStorage).database
        OneAgent.shutdown()
        assertNull(database.mDatabase)
    }
}
