// Stand-in for a library's sequential executor, which no registry serves: its tasks run one at a time,
// in order, on a worker (app.auth.WorkerRunnable kind 15) that it submits to the executor behind it.
package sequential

import app.auth.WorkerRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.logging.Logger

enum class WorkerState { IDLE, QUEUING, QUEUED, RUNNING }

class SerialExecutor(private val executor: Executor) : Executor {
    @JvmField val queue = ArrayDeque<Runnable>()
    @JvmField var workerState = WorkerState.IDLE
    @JvmField var workerRunCount = 0L

    override fun execute(task: Runnable) {
        synchronized(queue) {
            queue.add(task)
            if (workerState == WorkerState.RUNNING || workerState == WorkerState.QUEUED) return
            workerState = WorkerState.QUEUED
        }
        executor.execute(WorkerRunnable(this))
    }

    companion object {
        @JvmField val logger: Logger = Logger.getLogger(SerialExecutor::class.java.name)
    }
}
