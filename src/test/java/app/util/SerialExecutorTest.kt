/*
 * Exercises SerialExecutor through its different constructors, each used in a different role. The
 * roles are: a latch that suspends waiters until it opens, a queue that hands one task at a time
 * to an Executor, a timer that fires once, and a scroll position with an index and a count. One
 * test instead starts MainActivity and listens on the flutter/lifecycle channel to check the order
 * of lifecycle states sent to Dart.
 */
package app.util

import androidx.compose.runtime.mutableStateOf
import callbacks.ResultCallback
import com.enel.mobile.xyourban.MainActivity
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import layout.Position
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SerialExecutorTest {

    @Test
    fun latchOpensAndReleasesItsWaiters() = runBlocking {
        val latch = SerialExecutor(6)
        assertTrue(latch.isActive())
        latch.closeLatch()
        var released = 0
        // Each waiter suspends in await. The yield lets both reach it before the latch opens, so
        // released is still 0.
        repeat(2) { launch { latch.await(); released++ } }
        yield()
        assertEquals(0, released)
        latch.openLatch()
        yield()
        assertEquals(2, released)
        // Once the latch is open, await returns at once instead of suspending.
        latch.await()
    }

    @Test
    fun taskQueueRunsTasksInOrderAndSkipsRejectedOnes() {
        val queue = SerialExecutor(2)
        val submitted = ArrayList<Runnable>()
        val executor = Executor { submitted.add(it) }
        val rejecting = Executor { throw RejectedExecutionException() }
        val ran = ArrayList<String>()
        queue.execute({ ran.add("a") }, executor)
        queue.execute({ ran.add("b") }, rejecting)
        queue.execute({ ran.add("c") }, executor)
        // Only a is handed to the executor, while b and c wait in the queue until a has run.
        assertEquals(1, submitted.size)
        submitted.removeAt(0).run()
        assertEquals(1, submitted.size)
        // After a runs, b's executor throws RejectedExecutionException, so b is dropped and c is
        // submitted. Once c runs, the queue is empty and executing is false.
        submitted.removeAt(0).run()
        assertEquals(listOf("a", "c"), ran)
        assertFalse(queue.executing)
    }

    @Test
    fun activitySendsItsLifecycleToDart() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val received = ArrayList<Any?>()
        BasicMessageChannel(controller.get().flutterEngine!!.dartExecutor, "flutter/lifecycle", StandardMessageCodec())
            .setMessageHandler { message, _ -> received.add(message) }
        controller.start().resume().visible()
        controller.windowFocusChanged(false)
        controller.windowFocusChanged(true)
        controller.pause().stop().destroy()
        // The expected messages pair in order with resume, focus lost, focus regained, pause, stop
        // and destroy.
        assertEquals(
            listOf("resumed", "inactive", "resumed", "inactive", "paused", "detached").map { "AppLifecycleState.$it" },
            received)
    }

    @Test
    fun lifecycleWithoutStateOnlyRecordsFocus() {
        val channel = SerialExecutor()
        channel.updateLifecycle(null, true)
        assertTrue(channel.executing)
    }

    @Test
    fun timerFiresOnceAndIsCanceled() {
        val timer = SerialExecutor("Test")
        val fired = CountDownLatch(1)
        var result: Any? = null
        val callback = ResultCallback { result = it; fired.countDown() }
        timer.scheduleTimer(100, callback)
        val running = timer.current
        // A second schedule while the first timer is running keeps the same current timer.
        timer.scheduleTimer(100, callback)
        assertTrue(timer.isRunning())
        assertEquals(running, timer.current)
        assertTrue(fired.await(5, TimeUnit.SECONDS))
        assertEquals(true, result)
        assertFalse(timer.isRunning())
        // A long timer canceled right away leaves nothing running.
        timer.scheduleTimer(60_000, callback)
        timer.cancelTimer()
        assertFalse(timer.isRunning())
    }

    @Test
    fun scrollPositionUpdatesAndRejectsNegativeIndex() {
        val position = SerialExecutor()
        position.state = mutableStateOf<Any?>(Position(0))
        position.current = mutableStateOf<Any?>(0)
        position.update(3, 40)
        assertEquals(3, position.index)
        assertEquals(40, position.count)
        // The negative index throws before anything is stored, so index keeps its earlier 3.
        val error = runCatching { position.update(-1, 0) }.exceptionOrNull()
        assertEquals("Index should be non-negative (-1)", error?.message)
        assertEquals(3, position.index)
    }
}
