// Stand-in for a library's shared worker and its cleaner's tracked reference, which no registry serves.
package support

import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class TaskExecutor private constructor() : Executor {
    private val worker = Executors.newSingleThreadExecutor()

    override fun execute(command: Runnable) = worker.execute(command)

    companion object {
        @JvmField val INSTANCE = TaskExecutor()
    }
}

/** A reference to [referent] that its [registry] keeps while it is tracked; [cleanup] releases what it held. */
class TrackedReference(referent: Any, queue: ReferenceQueue<Any>, @JvmField val registry: Any, @JvmField val cleanup: Runnable) :
    PhantomReference<Any>(referent, queue)
