/*
 * Packs many unrelated small jobs into one Runnable: kind picks the body in run, and payload and
 * target carry whatever that body needs, with a different meaning for each kind. The jobs include
 * draining dispatcher and serial-executor queues, completing futures and Play services task
 * continuations, waiting on a web view socket, and cleaning up reclaimed references. Others
 * release a barcode scanner session and hand a bound service to its connection. The secondary
 * constructors fix kind for the task continuation and serial-executor cases, and payload is
 * mutable because the queue-draining kinds store the current runnable in it.
 */
package app.auth

import activity.ActivityWatcher
import android.app.Application
import android.os.IBinder
import android.os.RemoteException
import assurance.WebViewSocket
import barcode.OptionsMapper
import barcode.ScannerSession
import cache.ResultCache
import cache.ScanCache
import callbacks.FailureCallback
import channels.PluginChannel
import checks.Conditions
import client.ApiClient
import com.google.android.gms.tasks.Task
import compat.LoggingRunnable
import concurrency.ExceptionHandling
import consumers.CallbackRunnable
import consumers.ValueConsumer
import diagnostics.Logger2
import dispatch.BoundedDispatcher
import events.EventPayload
import futures.FutureResults
import futures.RunnableWrapper
import futures.TransformFuture
import io.flutter.plugin.common.MethodChannel
import holders.MappedFlow
import ipc.MessengerWrapper
import com.google.common.util.concurrent.ListenableFuture
import messages.ResultMessage
import messaging.BinaryMessengerHolder
import com.android.volley.Request
import requests.RequestRouter
import results.ConnectionStatus
import sequential.SerialExecutor
import sequential.WorkerState
import service.ConnectionTask
import service.MessengerConnection
import support.TaskExecutor
import support.TrackedReference
import tasks.CompletionListener
import tasks.ContinuationListener
import com.google.android.gms.tasks.RuntimeExecutionException
import tasks.FailureListener
import tasks.ListenerExecutors
import com.google.android.gms.tasks.TaskCompletionSource
import tasks.TaskSupplier
import telemetry.LogEventBuilder
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Level
import kotlin.coroutines.EmptyCoroutineContext

// Runnable whose body is selected by [kind].
class WorkerRunnable(
    val kind: Int,
    var payload: Any?,
    val target: Any?,
) : Runnable {

    /**
     * Takes target before payload, the reverse of the primary constructor; marker is not used and
     * only gives this overload its own signature.
     */
    constructor(
        kind: Int,
        target: Any?,
        payload: Any?,
        marker: Boolean,
    ) : this(kind, payload, target)

    /**
     * Kind 7: payload is the finished task, and target is the continuation that maps it to a new
     * task.
     */
    constructor(
        newTask: ContinuationListener,
        task: Task<*>,
    ) : this(7, task, newTask)

    constructor(
        newTask: CompletionListener,
        task: Task<*>,
    ) : this(8, task, newTask)

    /**
     * Kind 9; the Byte marker only separates this overload from the kind 8 one, which has the same
     * other parameters.
     */
    constructor(
        newTask: CompletionListener,
        task: Task<*>,
        marker: Byte,
    ) : this(9, task, newTask)

    /**
     * Kind 15 starts with no payload; drainQueue fills it with the runnable currently running, and
     * toString reports it.
     */
    constructor(
        executor: SerialExecutor,
    ) : this(15, null, executor)

    override fun run() {
        when (kind) {
            0 -> onFutureDone()
            1 -> {
                val listener = payload as ValueConsumer
                listener.accept(target)
            }
            // Runs payload, then keeps pulling tasks from the dispatcher on the same thread. A
            // throwing task is passed to ExceptionHandling so the loop goes on with the next one,
            // and the loop ends when nextTask returns null.
            2 -> {
                val source = target as BoundedDispatcher
                var iterations = 0
                while (true) {
                    try {
                        val runnable = payload as Runnable
                        runnable.run()
                    } catch (t: Throwable) {
                        ExceptionHandling.handle(EmptyCoroutineContext, t)
                    }
                    val next = source.nextTask() ?: break
                    payload = next
                    // After 16 tasks, hand the worker back to the dispatcher if it wants to.
                    if (++iterations >= 16 && source.dispatcher.needsDispatch(source)) {
                        source.dispatcher.dispatch(source, this)
                        break
                    }
                }
            }
            3 -> {
                val socket = target as WebViewSocket
                try {
                    // When the web view does not exist yet, its creation is posted to the handler
                    // and this thread blocks on readySemaphore until it is signalled; it then
                    // blocks again on scriptSemaphore.
                    if (socket.webView == null) {
                        val weakRef = WeakReference(socket)
                        socket.handler.post(RunnableWrapper(socket, weakRef))
                        socket.readySemaphore.acquire()
                    }
                    socket.scriptSemaphore.acquire()
                } catch (e: InterruptedException) {
                    // An interrupted wait is logged and abandoned, and the callback below is still
                    // posted.
                    Logger2.warn(
                        "Assurance",
                        "AssuranceWebViewSocket",
                        "Socket unable to wait for JS semaphore: " + e.localizedMessage,
                    )
                }
                socket.handler.post(CallbackRunnable(this, 3))
            }
            4 -> {
                val queue = payload as ReferenceQueue<*>
                // Blocks in queue.remove until a reference is enqueued, and stops only when the
                // target set is empty, which is checked once per reference. Cleanup runs only if
                // the reference was still in its registry, so a reference already removed is not
                // cleaned twice. Interrupts are swallowed and the wait resumes.
                while (!(target as Set<*>).isEmpty()) {
                    try {
                        val ref = queue.remove() as TrackedReference
                        val executor = ref.registry as MutableSet<Any>
                        if (executor.remove(ref)) {
                            ref.clear()
                            ref.cleanup.run()
                        }
                    } catch (e: InterruptedException) {
                    }
                }
            }
            5 -> releaseAndLog()
            6 -> {
                try {
                    val future = target as TransformFuture
                    // payload must already be done, and its value goes to the output future's
                    // completer. A cancelled input cancels the output, and a failed input passes
                    // the failure's cause on.
                    val result = FutureResults.getDone(payload as ListenableFuture<*>)
                    future.completer?.set(result)
                } catch (e: CancellationException) {
                    val future = target as TransformFuture
                    future.cancel(false)
                } catch (e: ExecutionException) {
                    val future = target as TransformFuture
                    future.completer?.setException(e.cause)
                } finally {
                    val future = target as TransformFuture
                    // The input link is cleared on every outcome, including exceptions not caught
                    // above.
                    future.inputFuture = null
                }
            }
            7 -> {
                val continuation = target as ContinuationListener
                // A RuntimeExecutionException is unwrapped to its cause when that cause is an
                // Exception. Any failure completes the result source and returns without
                // registering listeners.
                val resultTask = try {
                    continuation.step.then(payload as Task<*>) as Task<*>?
                } catch (e: RuntimeExecutionException) {
                    when (val cause = e.cause) {
                        is Exception -> continuation.resultSource.setFailure(cause)
                        else -> continuation.resultSource.setFailure(e)
                    }
                    return
                } catch (e: Exception) {
                    continuation.resultSource.setFailure(e)
                    return
                }
                // A continuation that returns no task fails with a NullPointerException. Otherwise
                // the continuation listens for success, failure and cancellation of the returned
                // task, running on the immediate executor.
                if (resultTask == null) continuation.fail(NullPointerException("Continuation returned null"))
                else {
                    val executor = ListenerExecutors.immediate
                    resultTask.addOnSuccessListener(executor, continuation)
                    resultTask.addOnFailureListener(executor, continuation)
                    resultTask.addOnCanceledListener(executor, continuation)
                }
            }
            8 -> failTask()
            9 -> {
                val continuation = target as CompletionListener
                val resultTask = try {
                    val supplier = continuation.delegate as TaskSupplier
                    // Reading result throws RuntimeExecutionException when the finished task
                    // failed, so a failed input reaches the catch below and the supplier is never
                    // given a value.
                    supplier.then((payload as Task<*>).result)
                } catch (e: RuntimeExecutionException) {
                    when (val cause = e.cause) {
                        is Exception -> continuation.fail(cause)
                        else -> continuation.fail(e)
                    }
                    return
                } catch (e: CancellationException) {
                    // Cancellation is reported as cancellation rather than as a failure.
                    continuation.onCanceled()
                    return
                } catch (e: Exception) {
                    continuation.fail(e)
                    return
                }
                if (resultTask == null) continuation.fail(NullPointerException("Continuation returned null"))
                else {
                    val executor = ListenerExecutors.immediate
                    resultTask.addOnSuccessListener(executor, continuation)
                    resultTask.addOnFailureListener(executor, continuation)
                    resultTask.addOnCanceledListener(executor, continuation)
                }
            }
            10 -> {
                val outer = target as FailureCallback
                // Answers the pending Flutter method call with a null success result through the
                // plugin channel's messenger.
                val channelMessenger = outer.channel as PluginChannel
                (channelMessenger.messenger as MethodChannel.Result).success(null)
            }
            11 -> {
                (payload as Application).unregisterActivityLifecycleCallbacks(target as ActivityWatcher)
            }
            12 -> onServiceConnected()
            13 -> {
                val queue = target as RequestRouter
                try {
                    // On interrupt the request is not queued, and the thread's interrupt flag is
                    // set again for code further up.
                    queue.networkQueue.put(payload as Request<*>)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                }
            }
            14 -> {
                val message = payload as ResultMessage
                // Only a non-null status is delivered; a null result is dropped.
                val callback = target as ApiClient
                (message.result as ConnectionStatus?)?.let { callback.deliver(it) }
            }
            else -> {
                try {
                    drainQueue()
                } catch (error: Error) {
                    // Runnables' RuntimeExceptions are caught inside drainQueue, so this handles
                    // Errors. The state goes back to IDLE under the queue lock so a later
                    // submission can start a new worker, and the error is then rethrown.
                    synchronized((target as SerialExecutor).queue) {
                        (target as SerialExecutor).workerState = WorkerState.IDLE
                    }
                    throw error
                }
            }
        }
    }

    private fun releaseAndLog() {
        val imageToLog = payload as ScannerSession
        val supplierTask = target as TaskCompletionSource<Any?>
        // Each call releases one use of the session. For example, activeCount 2 becomes 1 and only
        // the caches are cleared. The call that takes it from 1 to 0 also releases the engine,
        // marks sessions closed, logs the close event and clears started.
        val pending = (imageToLog.activeCount as AtomicInteger).decrementAndGet()
        // A negative count would mean more releases than uses.
        Conditions.state(pending >= 0)
        if (pending == 0) {
            synchronized(imageToLog) {
                imageToLog.engine.release()
                ScannerSession.closed = true
                val imageThickInfo = LogEventBuilder(0)
                val detectorType = if (imageToLog.thick) ModelType.TYPE_THICK else ModelType.TYPE_THIN
                val provider = imageToLog.logger
                imageThickInfo.modelType = detectorType
                val holder = BinaryMessengerHolder()
                holder.value = OptionsMapper.map(imageToLog.options)
                imageThickInfo.modelInfo = ModelInfo(holder)
                val metadata = EventPayload(imageThickInfo, 0)
                val pipelineKey = EventName.ON_DEVICE_BARCODE_CLOSE
                val existingPipelines = provider.sessionKey()
                // The close event is built under the session lock but logged asynchronously on
                // TaskExecutor.
                TaskExecutor.INSTANCE.execute(
                    LoggingRunnable(provider, metadata, pipelineKey, existingPipelines, 2)
                )
            }
            (imageToLog.started as AtomicBoolean).set(false)
        }
        // Both caches are cleared and the task is completed on every call, not only on the last
        // release.
        ScanCache.entries.clear()
        ResultCache.entries.clear()
        supplierTask.setResult(null)
    }

    private fun failTask() {
        val continuation = target as CompletionListener
        // Runs under the delegate's lock; with no failure listener registered, the failure is not
        // reported.
        synchronized(continuation.delegate) {
            val listener = continuation.failureListener as FailureListener?
            if (listener != null) {
                val exception = (payload as Task<*>).exception
                Conditions.notNull(exception)
                listener.onFailure(exception)
            }
        }
    }

    private fun onFutureDone() {
        val task = payload as PendingFuture
        val failureCause = task.value
        // A failure already stored in the future is reported without calling get.
        val exception = if (failureCause is FailureHolder) failureCause.exception else null
        if (exception != null) {
            val transform = target as ProgressCallback
            transform.onFailure(exception)
            return
        }
        var result: Any? = null
        try {
            val future = payload as PendingFuture
            // The future must already be done, so get below should not block. Otherwise the
            // IllegalStateException reaches onFailure through the final catch, while an
            // ExecutionException is unwrapped so onFailure gets the future's own cause.
            if (!future.isDone) {
                throw IllegalStateException(MessageFormatter.format("Future was expected to be done: %s", future))
            }
            // Wait for the result without giving up on interrupts, then restore the interrupt flag.
            var interrupted = false
            while (true) {
                try {
                    result = future.get()
                } catch (e: InterruptedException) {
                    interrupted = true
                    continue
                } catch (e: Throwable) {
                    // The interrupt flag is also restored when get fails, before the failure is
                    // rethrown to the catches below.
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                    throw e
                }
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
                break
            }
        } catch (e: ExecutionException) {
            (target as ProgressCallback).onFailure(e.cause)
            return
        } catch (e: Throwable) {
            (target as ProgressCallback).onFailure(e)
            return
        }
        val transform = target as ProgressCallback
        val progress = result as Float
        // Only a value of at least 1.0 is stored and reported. A value of 0.5 leaves the tracker
        // untouched, while 1.0 sets it, refreshes it under its lock and reports it.
        if (progress >= 1.0f) {
            val tracker = transform.tracker
            synchronized(tracker.lock) {
                tracker.progress = progress
                tracker.refresh(false)
            }
            transform.tracker.report(transform.owner, transform.key, progress, transform.listener)
        }
        // busy is cleared after any successful get, whatever the progress value.
        transform.tracker.busy.set(false)
    }

    fun drainQueue() {
        var alreadyStarted = false
        var wasInterrupted = false
        try {
            while (true) {
                // The first pass claims the worker. If another worker is RUNNING, this one returns
                // without running anything; otherwise it marks RUNNING and increments
                // workerRunCount.
                synchronized((target as SerialExecutor).queue) {
                    if (!alreadyStarted) {
                        val current = (target as SerialExecutor).workerState
                        if (current == WorkerState.RUNNING) {
                            return
                        }
                        (target as SerialExecutor).workerRunCount += 1L
                        (target as SerialExecutor).workerState = WorkerState.RUNNING
                        alreadyStarted = true
                    }
                    // Each task is polled under the queue lock, and an empty queue sets IDLE under
                    // the same lock, so state and queue change together. For example, with A and B
                    // queued, A and B run and the third poll sets IDLE.
                    val next = (target as SerialExecutor).queue.poll() as Runnable?
                    payload = next
                    if (next == null) {
                        (target as SerialExecutor).workerState = WorkerState.IDLE
                        return
                    }
                }
                // Thread.interrupted reads and clears the flag before each task, so an interrupt
                // left by one task does not reach the next; the combined flag is restored in the
                // finally.
                wasInterrupted = wasInterrupted or Thread.interrupted()
                // Tasks run outside the lock so new tasks can be queued meanwhile; a
                // RuntimeException is logged and draining goes on.
                try {
                    (payload as Runnable).run()
                } catch (e: RuntimeException) {
                    SerialExecutor.logger.log(
                        Level.SEVERE,
                        "Exception while executing runnable $payload",
                        e,
                    )
                } finally {
                    // Clearing payload makes toString report the worker state between tasks.
                    payload = null
                }
            }
        } finally {
            if (wasInterrupted) {
                Thread.currentThread().interrupt()
            }
        }
    }

    private fun onServiceConnected() {
        val connection = payload as MessengerConnection
        val token = target as IBinder?
        synchronized(connection) {
            // Both a null binder and a failure to wrap it fail the connection. On success the
            // messenger is recorded, state is set to 2 and the next step is scheduled on the
            // owner's scheduler, all under the connection lock.
            if (token == null) {
                connection.fail(0, "Null service connection")
            } else {
                try {
                    connection.messenger = MessengerWrapper(token)
                } catch (e: RemoteException) {
                    connection.fail(0, e.message)
                    return
                }
                connection.state = 2
                (connection.owner.scheduler as ScheduledExecutorService).execute(ConnectionTask(connection, 0))
                return
            }
        }
    }

    override fun toString(): String = when (kind) {
        0 -> {
            // Kind 0 describes itself with the class's simple name and the progress callback,
            // which is added as a node at the tail of the helper's list.
            val helper = CaptureCallbackHolder(WorkerRunnable::class.java.simpleName)
            val field = MappedFlow(19)
            var node = helper.tail
            (node as MappedFlow).next = field
            node = field
            helper.tail = node
            field.value = target as ProgressCallback
            helper.toString()
        }
        15 -> {
            // Kind 15 shows the running task when there is one, and otherwise the serial
            // executor's worker state.
            val runnable = payload as Runnable?
            if (runnable != null) "SequentialExecutorWorker{running=$runnable}"
            else "SequentialExecutorWorker{state=${(target as SerialExecutor).workerState}}"
        }
        else -> super.toString()
    }
}
