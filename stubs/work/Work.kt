// Stand-in for the mobile SDK's serial work dispatcher, which no registry serves: items offered while it
// runs are handed to its work handler one at a time, in order, on its own thread; a shut-down
// dispatcher takes no more. Also the SDK's map-reading error.
package work

import handlers.WorkHandler
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors

enum class DispatcherState { NOT_STARTED, ACTIVE, PAUSED, SHUTDOWN }

class MapReadException(message: String) : Exception(message)

class EventWorkDispatcher(@JvmField val name: String, private val handler: WorkHandler) {
    @Volatile var state = DispatcherState.NOT_STARTED
        private set
    private val queue = ConcurrentLinkedQueue<Any?>()
    private val executor = Executors.newSingleThreadExecutor()

    fun offer(item: Any?): Boolean {
        if (state == DispatcherState.SHUTDOWN) return false
        queue.add(item)
        drain()
        return true
    }

    /** Starts, or resumes, handing items on. */
    fun resume() {
        synchronized(this) {
            if (state == DispatcherState.SHUTDOWN) return
            state = DispatcherState.ACTIVE
        }
        drain()
    }

    fun pause() {
        synchronized(this) { if (state == DispatcherState.ACTIVE) state = DispatcherState.PAUSED }
    }

    fun shutdown() {
        synchronized(this) { state = DispatcherState.SHUTDOWN }
        queue.clear()
        executor.shutdown()
    }

    private fun drain() {
        if (state != DispatcherState.ACTIVE) return
        executor.execute {
            while (state == DispatcherState.ACTIVE) handler.doWork(queue.poll() ?: break)
        }
    }
}
