// Stand-in for the coroutine library's limited-parallelism dispatcher, which no registry serves here:
// its queue of tasks and the dispatcher it runs its worker on.
package dispatch

import java.util.concurrent.ConcurrentLinkedQueue

interface TaskDispatcher {
    fun needsDispatch(source: BoundedDispatcher): Boolean
    fun dispatch(source: BoundedDispatcher, block: Runnable)
}

class BoundedDispatcher(@JvmField val dispatcher: TaskDispatcher) {
    @JvmField val queue = ConcurrentLinkedQueue<Runnable>()

    fun nextTask(): Runnable? = queue.poll()
}
