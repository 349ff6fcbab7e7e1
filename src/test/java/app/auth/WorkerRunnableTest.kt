/*
 * Exercises WorkerRunnable together with the executors, task listeners, futures, sessions and
 * channels it is paired with. Most tests build a WorkerRunnable from a leading integer and the
 * collaborators that go with it. Each test runs the worker on the calling thread, or on its own
 * thread where it must block, and then inspects state that the collaborators expose. Several tests
 * poll with short sleeps, because the code under test finishes its work on background threads.
 */
package app.auth

import android.app.Application
import android.os.Binder
import android.os.Handler
import android.os.Looper
import assurance.WebViewSocket
import barcode.ScanLogger
import barcode.ScannerSession
import callbacks.FailureCallback
import channels.PluginChannel
import client.ApiClient
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.SettableFuture
import dispatch.BoundedDispatcher
import dispatch.TaskDispatcher
import futures.TransformFuture
import kotlinx.coroutines.test.runTest
import io.flutter.plugin.common.MethodChannel
import messages.ResultMessage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import results.ConnectionStatus
import sequential.SerialExecutor
import sequential.WorkerState
import service.ConnectionOwner
import service.MessengerConnection
import tasks.CompletionListener
import tasks.FailureListener
import tasks.ContinuationListener
import tasks.ListenerExecutors
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class WorkerRunnableTest {
    /**
     * Runs each task on the calling thread, so an executor built on it drains its queue inside
     * execute and results can be asserted right after.
     */
    private val direct = Executor { it.run() }

    @Test
    fun serialExecutorRunsTasksInOrderPastFailures() {
        val ran = mutableListOf<Int>()
        lateinit var executor: SerialExecutor
        executor = SerialExecutor(direct)
        // With the direct executor, the first execute drains the queue itself. Task 3 is enqueued
        // while task 1 runs and is run before that execute returns, ahead of later submissions.
        executor.execute { ran.add(1); executor.execute { ran.add(3) } }
        // This exception is caught and the drain goes on, which is why task 4 still appears in the
        // list.
        executor.execute { throw IllegalStateException("logged") }
        executor.execute { ran.add(4) }
        assertEquals(listOf(1, 3, 4), ran)
        // Once the queue is drained, the worker reports the IDLE state.
        assertEquals("SequentialExecutorWorker{state=IDLE}", WorkerRunnable(executor).toString())
        // An Error is not swallowed like the exception above: it escapes execute. The state still
        // returns to IDLE, so a later submission can start a new drain.
        try {
            executor.execute { throw AssertionError("fatal") }
        } catch (expected: AssertionError) {
        }
        assertEquals(WorkerState.IDLE, executor.workerState)
    }

    @Test
    fun continuationsCompleteTheirTasks() {
        val immediate = ListenerExecutors.immediate
        // With the immediate executor, the continuation's task result ("a" becomes "a!") completes
        // resultSource before onComplete returns.
        val continued = ContinuationListener(immediate) { Tasks.forResult("${it.result}!") }
        continued.onComplete(Tasks.forResult("a"))
        assertEquals("a!", continued.resultSource.source.task.result)
        // A continuation that yields null fails the result task with a fixed message instead of
        // completing it with null.
        val nothing = ContinuationListener(immediate) { null }
        nothing.onComplete(Tasks.forResult("a"))
        assertEquals("Continuation returned null", nothing.resultSource.source.task.exception!!.message)
        // A RuntimeExecutionException is unwrapped, so the result fails with its IOException
        // cause.
        val unwrapped = ContinuationListener(immediate) { throw RuntimeExecutionException(IOException("io")) }
        unwrapped.onComplete(Tasks.forResult("a"))
        assertTrue(unwrapped.resultSource.source.task.exception is IOException)

        // Adapts a plain function into a TaskSupplier that returns an already completed task.
        fun supplier(then: (Any?) -> Any?) = object : tasks.TaskSupplier {
            override fun then(o: Any?) = Tasks.forResult(then(o))
        }
        // A successful input passes through the supplier (1 becomes "1?"). A failed input carries
        // its own exception to the result, and a canceled input marks the listener as canceled.
        val supplied = CompletionListener(immediate, supplier { "$it?" })
        supplied.onComplete(Tasks.forResult(1))
        assertEquals("1?", supplied.resultSource.source.task.result)
        val failedInput = CompletionListener(immediate, supplier { it })
        failedInput.onComplete(Tasks.forException<Any>(IOException("in")))
        assertEquals("in", failedInput.resultSource.source.task.exception!!.message)
        val canceled = CompletionListener(immediate, supplier { it })
        canceled.onComplete(Tasks.forCanceled<Any>())
        assertTrue(canceled.canceled)

        var failure: Exception? = null
        // The three-argument form hands a failed input's exception to the FailureListener.
        CompletionListener(immediate, Any(), object : FailureListener { override fun onError(err: Exception) { failure = err } }).onComplete(Tasks.forException<Any>(IOException("f")))
        assertEquals("f", failure!!.message)
    }

    @Test
    fun doneFutureReportsProgressOrFailure() {
        val failures = mutableListOf<Throwable?>()
        // busy starts as true so that the test can show a completed report clears it.
        val tracker = ProgressTracker().apply { busy.set(true) }
        val callback = ProgressCallback(tracker, "owner", "model", null) { failures.add(it) }
        // Builds a PendingFuture that is already done, by swapping its value from null straight to
        // the given value.
        val done = { value: Any -> PendingFuture().also { SyncTarget.HELPER.casValue(it, null, value) } }
        val future = PendingFuture()
        // Neither a pending future nor a progress of 0.5 produces a report; only 1.0 produces
        // "owner/model=1.0".
        WorkerRunnable(0, future, callback).run()
        WorkerRunnable(0, done(0.5f), callback).run()
        assertEquals(listOf<String>(), tracker.reports)
        WorkerRunnable(0, done(1.0f), callback).run()
        assertEquals(listOf("owner/model=1.0"), tracker.reports)
        assertTrue(!tracker.busy.get())
        val error = IOException("lost")
        // A FailureHolder reaches the failure callback as the same exception instance. The
        // IllegalStateException recorded before it comes from one of the earlier runs.
        WorkerRunnable(0, done(FailureHolder(error)), callback).run()
        assertTrue(failures[0] is IllegalStateException)
        assertSame(error, failures[1])
        assertEquals("WorkerRunnable{ProgressCallback{model}}", WorkerRunnable(0, future, callback).toString())
    }

    @Test
    fun lastCloseReleasesTheSession() {
        val logger = ScanLogger()
        // The session is opened twice, so the first close leaves the engine held and only the
        // second close releases it.
        val session = ScannerSession(256, true, logger).apply { open(); open() }
        // Polls up to 500 times at 10 ms, about 5 s, for the close task to finish.
        fun close() = session.close().also { task -> repeat(500) { if (!task.isComplete) Thread.sleep(10) } }
        close()
        assertTrue(!session.engine.released)
        assertTrue(close().isSuccessful)
        assertTrue(session.engine.released && ScannerSession.closed)
        // The close event is logged by a task of its own, after the release, and the transport keeps it encoded.
        repeat(500) { if (logger.runtime.eventStore.isEmpty()) Thread.sleep(10) }
        val name = "ON_DEVICE_BARCODE_CLOSE".toByteArray() + byteArrayOf(0x10, 1, 0x1A, 10) + "TYPE_THICK".toByteArray()
        // single() also requires that exactly one event was stored.
        assertArrayEquals(byteArrayOf(0x0A, 23) + name + byteArrayOf(0x22, 3, 0x08, 0x80.toByte(), 2), logger.runtime.eventStore.single().second as ByteArray)
        // A further close with no opener left throws IllegalStateException. If it does not throw,
        // the next line fails the test.
        try {
            WorkerRunnable(5, session, TaskCompletionSource<Any?>()).run()
            throw AssertionError("a close past the last user must fail")
        } catch (expected: IllegalStateException) {
        }
    }

    @Test
    fun boundedDispatcherHandsTheWorkerBackAfterSixteenTasks() {
        var handedBack: Runnable? = null
        // needsDispatch always answers true, and dispatch stores the block instead of running it,
        // so the test decides when the handed-back worker resumes.
        val source = BoundedDispatcher(object : TaskDispatcher {
            override fun needsDispatch(source: BoundedDispatcher) = true
            override fun dispatch(source: BoundedDispatcher, block: Runnable) { handedBack = block }
        })
        var ran = 0
        // There are 19 queued tasks. The throwing runnable plus 15 queued ones make the sixteen
        // that run before the worker is handed back, and running the handed-back block finishes
        // the other 4.
        repeat(19) { source.queue.add(Runnable { ran++ }) }
        // The initial runnable's failure is handled rather than ending the loop, which is why the
        // queued tasks still run after it.
        val worker = WorkerRunnable(2, Runnable { throw IllegalStateException("handled") }, source)
        worker.run()
        // kotlinx-coroutines-test keeps that handled failure for the next runTest once one has run: take it here.
        runCatching { runTest {} }
        assertEquals(15, ran)
        handedBack!!.run()
        assertEquals(19, ran)
    }

    @Test
    fun transformFutureTakesItsInputsOutcome() {
        val input = SettableFuture.create<Any?>().apply { set("v") }
        val transform = TransformFuture(input)
        // The transform takes the input's value into its completer and drops its reference to the
        // input. A failed input gives the completer the error, and a cancelled input cancels the
        // transform.
        WorkerRunnable(6, input, transform).run()
        assertEquals("v", transform.completer!!.value)
        assertNull(transform.inputFuture)
        val failed = SettableFuture.create<Any?>().apply { setException(IOException("x")) }
        val other = TransformFuture(failed)
        WorkerRunnable(6, failed, other).run()
        assertTrue(other.completer!!.error is IOException)
        val cancelled = SettableFuture.create<Any?>().apply { cancel(false) }
        val third = TransformFuture(cancelled)
        WorkerRunnable(6, cancelled, third).run()
        assertTrue(third.cancelled)
    }

    @Test
    fun smallRolesDeliverTheirValues() {
        val answers = mutableListOf<Any?>()
        // Records only successful replies; errors and notImplemented are ignored.
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) { answers.add("success $result") }
            override fun error(errorDetails: Any?, errorCode: String, errorMessage: String?) {}
            override fun notImplemented() {}
        }
        // The failure is answered on the channel as success(null).
        WorkerRunnable(10, FailureCallback(PluginChannel(result)), IOException(), false).run()
        assertEquals(listOf<Any?>("success null"), answers)
        WorkerRunnable(1, consumers.ValueConsumer { answers.add(it) }, "value").run()
        val client = ApiClient()
        WorkerRunnable(14, ResultMessage(ConnectionStatus(0)), client).run()
        assertEquals(listOf<Any?>("success null", "value"), answers)
        // The client receives exactly one status, and it is the one carried by the message.
        assertEquals(0, client.delivered.single().statusCode)
        val watcher = activity.ActivityWatcher()
        val application = RuntimeEnvironment.getApplication() as Application
        application.registerActivityLifecycleCallbacks(watcher)
        WorkerRunnable(11, application, watcher).run()

        val queue = java.lang.ref.ReferenceQueue<Any>()
        val tracked = mutableSetOf<Any>()
        var cleaned = false
        // The reference is enqueued by hand, so the queue holds an entry without a garbage
        // collection. Draining it removes the reference from tracked, clears it and runs its
        // cleanup.
        val reference = support.TrackedReference(Any(), queue, tracked, Runnable { cleaned = true }).also { tracked.add(it); it.enqueue() }
        WorkerRunnable(4, queue, tracked).run()
        assertTrue(tracked.isEmpty() && reference.refersTo(null) && cleaned)
    }

    @Test
    fun serviceConnectionBuildsItsMessenger() {
        val scheduler = Executors.newSingleThreadScheduledExecutor()
        val failed = MessengerConnection(ConnectionOwner(scheduler))
        // A null binder records the failure text instead of throwing.
        WorkerRunnable(12, failed, null).run()
        assertEquals("0: Null service connection", failed.failure)
        val connection = MessengerConnection(ConnectionOwner(scheduler))
        WorkerRunnable(12, connection, Binder()).run()
        // The scheduler has a single thread, so waiting on an empty task also waits for the step
        // that the connection queued before it.
        scheduler.submit {}.get()
        assertEquals(3, connection.state)
    }

    @Test
    fun socketRunsItsScriptOnceTheWebViewExists() {
        val socket = WebViewSocket(RuntimeEnvironment.getApplication(), Handler(Looper.getMainLooper()))
        // The worker blocks until the WebView exists, and the WebView is created on the main
        // looper. The loop therefore alternates idling that looper with short joins so that
        // neither side stalls.
        val waiting = Thread(WorkerRunnable(3, "1 + 1", socket))
        waiting.start()
        while (waiting.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            waiting.join(10)
        }
        // Runs the script evaluation posted to the main looper after the worker thread ended.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1 + 1", shadowOf(socket.webView!!).lastEvaluatedJavascript)
    }
}
