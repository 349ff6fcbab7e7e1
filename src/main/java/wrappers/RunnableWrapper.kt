package wrappers

import app.util.SerialExecutor
import java.util.concurrent.atomic.AtomicReference

/** Runs one task of a serial queue, recording the running thread, then starts the queue's next task. */
class RunnableWrapper(@JvmField val kind: Int, @JvmField val queue: SerialExecutor, @JvmField val task: Runnable?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val running = queue.current as AtomicReference<Thread?>
        running.set(Thread.currentThread())
        try {
            task!!.run()
        } finally {
            running.set(null)
            queue.scheduleNext()
        }
    }
}
