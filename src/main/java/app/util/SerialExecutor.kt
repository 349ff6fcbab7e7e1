/*
 * Packs several unrelated mechanisms into one class, chosen by constructor, each reusing the same
 * four fields through casts. Kind 6 builds a coroutine latch that parks continuations in one of
 * two lists and swaps them when it opens. Any other kind builds a serial queue, where execute,
 * runOnExecutor and scheduleNext pass one task at a time to its executor. The name constructor
 * backs a single java.util.Timer guarded by lock, and the client constructor backs a bounded key
 * cache whose changes queue one disk write. A method called in the wrong role fails on a cast or a
 * null lock.
 */
package app.util

import app.dispatch.TaskWrapper

import statement.cache.ExecutorTask

import io.flutter.plugin.common.BasicMessageChannel

import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Locale
import java.util.Timer
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import channel.handlers.LifecycleState

import callbacks.ResultCallback


import cache.BoundedCache

import wrappers.RunnableWrapper

import layout.Position

import logging.Logger2

import androidx.compose.runtime.MutableState

import client.ClientHolder

/**
 * Shared holder whose fields take different roles depending on the constructor used:
 * a serial task queue, a named timer, a lifecycle state sender, a position state pair
 * or a key cache that is written in the background.
 */
class SerialExecutor {
    /**
     * Monitor for most methods; in the key-cache role it holds the ClientHolder, and
     * updateLifecycle casts it to the message channel it sends on.
     */
    @JvmField
    var lock: Any? = null

    /**
     * Role data: waiting list, task deque, timer name, last raw lifecycle state, index state, or
     * the marked cache reference.
     */
    @JvmField
    var state: Any? = null

    /**
     * Second slot: spare waiting list, running timer, last sent lifecycle state, count state, or
     * the pending disk-write task.
     */
    @JvmField
    var current: Any? = null

    /**
     * Latch open flag, queue busy flag, timer started flag, last focus flag, or whether the cache
     * is large.
     */
    @JvmField
    var executing: Boolean = false

    /**
     * A kind 6 latch starts open, so await returns at once until closeLatch runs; other kinds
     * build an empty queue whose AtomicReference is not read by execute, scheduleNext or
     * runOnExecutor.
     */
    constructor(kind: Int) {
        when (kind) {
            6 -> {
                lock = Any()
                state = ArrayList<Any?>()
                current = ArrayList<Any?>()
                executing = true
            }
            else -> {
                lock = Any()
                state = ArrayDeque<ExecutorTask>()
                current = AtomicReference<Any?>()
            }
        }
    }

    constructor(debugName: String) {
        state = debugName
        lock = Any()
    }

    constructor(client: ClientHolder?, largeEntries: Boolean) {
        lock = client
        current = AtomicReference<Any?>(null)
        executing = largeEntries
        // Capacity is 8192 when largeEntries is true, else 1024; the mark starts false and setKey
        // sets it after each accepted change.
        val cache = BoundedCache(if (largeEntries) 8192 else 1024)
        state = AtomicMarkableReference(cache, false)
    }

    constructor()

    fun cancelTimer() {
        synchronized(lock!!) {
            try {
                val timer = current as Timer?
                timer?.cancel()
                Logger2.debug("Analytics", "TimerState", "%s timer was canceled", state as String?)
            } catch (e: Exception) {
                Logger2.error("Analytics",
                    "TimerState",
                    "Error cancelling %s timer, failed with error: (%s)",
                    state as String?,
                    e)
            }
            // Cleared even when cancel threw, so scheduleTimer can start a new timer afterwards.
            executing = false
        }
    }

    /**
     * Reads the index of the Position held in state; valid only when state holds a MutableState.
     */
    val index: Int
        get() = ((state as MutableState<Any?>).value as Position).index

    val count: Int
        get() = ((current as MutableState<Any?>).value as Number).toInt()

    fun isActive(): Boolean {
        synchronized(lock!!) {
            return executing
        }
    }

    /** Suspends until the latch is open. */
    @Suppress("UNCHECKED_CAST")
    suspend fun await() {
        if (isActive()) {
            return
        }
        // The flag is checked again under the lock because openLatch may run between the check
        // above and here; if it did, the continuation is resumed at once instead of being parked.
        suspendCoroutine<Unit> { continuation ->
            val open = synchronized(lock!!) {
                if (!executing) {
                    (state as ArrayList<Continuation<Unit>>).add(continuation)
                }
                executing
            }
            if (open) {
                continuation.resume(Unit)
            }
        }
    }

    fun closeLatch() {
        synchronized(lock!!) {
            executing = false
        }
    }

    /** Opens the latch and resumes its waiters; the spare list takes new waiters meanwhile. */
    @Suppress("UNCHECKED_CAST")
    fun openLatch() {
        // Returning from inside synchronized leaves the method, so openLatch on an already open
        // latch does nothing.
        val waiters = synchronized(lock!!) {
            if (executing) {
                return
            }
            val waiting = state as ArrayList<Continuation<Unit>>
            // Swapping the lists lets waiters that arrive after a later closeLatch collect in the
            // spare list while this call resumes the old ones outside the lock.
            state = current
            current = waiting
            executing = true
            waiting
        }
        for (waiter in waiters) {
            waiter.resume(Unit)
        }
        // Emptied here so it can serve as the spare list at the next swap.
        waiters.clear()
    }

    fun isRunning(): Boolean {
        synchronized(lock!!) {
            return executing
        }
    }

    fun updateLifecycle(newState: LifecycleState?, focused: Boolean) {
        // state keeps the last raw state, executing the last focus flag, and current the last
        // state actually sent.
        val previous = state as LifecycleState?
        if (previous == newState && focused == executing) {
            return
        }
        if (newState == null && previous == null) {
            executing = focused
            return
        }
        // Example: RESUMED without focus maps to INACTIVE, so "AppLifecycleState.inactive" is
        // sent; enum values not listed map to null.
        val effective: LifecycleState? = when (newState!!) {
            LifecycleState.RESUMED -> if (focused) LifecycleState.RESUMED else LifecycleState.INACTIVE
            LifecycleState.INACTIVE,
            LifecycleState.HIDDEN,
            LifecycleState.PAUSED,
            LifecycleState.DETACHED -> newState
            else -> null
        }
        state = newState
        executing = focused
        // If the mapped state matches the one last sent, the raw state and focus are still stored
        // but nothing is sent, so a focus change while INACTIVE stays silent.
        if (effective == current as LifecycleState?) {
            return
        }
        val message = "AppLifecycleState." + effective!!.name.lowercase(Locale.ROOT)
        @Suppress("UNCHECKED_CAST")
        (lock as BasicMessageChannel<Any?>).send(message, null)
        current = effective
    }

    @Suppress("UNCHECKED_CAST")
    fun setKey(key: String?, value: String?): Boolean {
        synchronized(this) {
            // A false result from update leaves the mark alone and queues no write; the monitor
            // here is this, since lock holds the client.
            if (!((state as AtomicMarkableReference<*>).reference as BoundedCache).update(key, value)) {
                return false
            }
            val reference = state as AtomicMarkableReference<BoundedCache>
            // Sets the mark to true while keeping the same cache reference.
            reference.set(reference.reference as BoundedCache, true)
        }
        val task = TaskWrapper(this, 7)
        val pending = current as AtomicReference<Any?>
        // Only one background write is queued at a time
        while (!pending.compareAndSet(null, task)) {
            // A failed compareAndSet with a non-null slot means a task is already queued, so
            // nothing more is submitted; if the slot emptied meanwhile, the loop tries again.
            if (pending.get() != null) {
                return true
            }
        }
        (lock as ClientHolder).workers.diskWriter.submit(task)
        return true
    }

    fun scheduleTimer(timeout: Long, callback: ResultCallback) {
        synchronized(lock!!) {
            if (!executing) {
                // Set before the try, so a failed Timer creation still leaves the flag on and
                // later calls only warn until cancelTimer runs.
                executing = true
                try {
                    val timer = Timer(state as String?)
                    current = timer
                    // The delay is timeout in milliseconds; TimeoutTask gets this holder and the
                    // callback.
                    timer.schedule(TimeoutTask(this, callback), timeout)
                    Logger2.debug("Analytics",
                        "TimerState",
                        "%s timer scheduled having timeout %s ms",
                        state as String?,
                        timeout)
                } catch (exception: Exception) {
                    Logger2.error("Analytics",
                        "TimerState",
                        "Error creating %s timer, failed with error: (%s)",
                        state as String?,
                        exception)
                }
                return
            }
            Logger2.warn("Analytics", "TimerState", "Timer has already started.")
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun execute(task: Runnable?, executor: Executor?) {
        synchronized(lock!!) {
            // While a task is out, later ones wait in FIFO order, each with its own executor.
            if (executing) {
                (state as ArrayDeque<ExecutorTask>).add(ExecutorTask(task, executor))
                return
            }
            executing = true
        }
        // Runs outside the lock; the busy flag alone stops a second caller from starting another
        // task.
        runOnExecutor(task, executor)
    }

    fun update(index: Int, count: Int) {
        // The int is widened to float for this check, which passes for 0 and up.
        if (!(index >= 0.0f)) {
            throw IllegalArgumentException("Index should be non-negative ($index)")
        }
        // Writes only on a change, so observers of each MutableState see no redundant updates.
        if (index != this.index) {
            (state as MutableState<Any?>).value = Position(index)
        }
        if (count != this.count) {
            (current as MutableState<Any?>).value = count
        }
    }

    fun scheduleNext() {
        val next = synchronized(lock!!) {
            val tasks = state as ArrayDeque<*>
            // An empty queue clears the busy flag, so the next execute runs its task directly.
            if (tasks.isEmpty()) {
                executing = false
                return
            }
            tasks.remove() as ExecutorTask
        }
        val executor = next.executor
        runOnExecutor(next.task, executor)
    }

    /**
     * A rejected task is dropped and the queue moves on to the next one, so a rejection does not
     * leave the busy flag on with tasks still waiting.
     */
    fun runOnExecutor(task: Runnable?, executor: Executor?) {
        val wrapper = RunnableWrapper(6, this, task)
        try {
            executor!!.execute(wrapper)
        } catch (e: RejectedExecutionException) {
            scheduleNext()
        }
    }
}
