/*
 * Checks that suspending code reached through ConditionBuilder, L1.u_2 and C9.z_2 finishes after a
 * real suspension. Values must arrive in order once the coroutine resumes, and a failure raised
 * after resuming must reach the caller. Robolectric runs this class so that coroutine start-up
 * behaves the same whichever test runs first.
 */
package app.metrics

import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.assurance.wrapper.ConditionBuilder
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

// Under Robolectric, so that coroutines start up against Android's Build class in the sandbox, whatever test runs first.
@RunWith(RobolectricTestRunner::class)
class ContinuationTest {
    private val received = mutableListOf<Any?>()
    /**
     * The delay forces a real suspension before each value is recorded, so values appear only if
     * the continuation is resumed.
     */
    private val slowCollector = FlowCollector<Any?> { delay(1); received.add(it) }

    @Test
    fun suspendedCallsResumeThroughTheirContinuations() = runBlocking {
        ConditionBuilder(flowOf(1, 2), 0).collect(slowCollector)
        // Emitted after the two collected values, so the list shows the order 1, 2, 3.
        L1.u_2(slowCollector, 1).emit(3)
        assertEquals(listOf(1, 2, 3), received)
        // run must return the block's own result, 4, after the block has suspended.
        assertEquals(4, C9.z_2 { delay(1); 4 }.run())
    }

    @Test
    fun aFailureAfterTheSuspensionReachesTheCaller() {
        // The error is thrown only after resuming, so it tests the failure path of the
        // continuation, not a failure at the start.
        val failing = FlowCollector<Any?> { delay(1); error("collector failed") }
        assertThrows(IllegalStateException::class.java) { runBlocking { ConditionBuilder(flowOf(1), 0).collect(failing) } }
    }
}
