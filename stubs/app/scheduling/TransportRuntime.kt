// Stand-in for the event-transport library's default scheduler, which no registry serves: it looks up
// the event's backend, persists the event under its guard and schedules its upload (no upload service).
package app.scheduling

import app.callbacks.TransportCallback
import app.dispatch.CallbackTask
import app.transport.JobInfo
import app.transport.SchedulingContext
import java.util.concurrent.Executor
import java.util.logging.Logger

class TransportRuntime(
    @JvmField val backendRegistry: Map<String, Any>,
    @JvmField val guard: Any,
    private val executor: Executor,
) {
    val eventStore: MutableList<Pair<JobInfo, Any?>> = java.util.Collections.synchronizedList(ArrayList())
    val scheduledUploads: MutableList<JobInfo> = java.util.Collections.synchronizedList(ArrayList())

    fun schedule(jobInfo: JobInfo, event: SchedulingContext, callback: TransportCallback) {
        executor.execute(CallbackTask(this, jobInfo, callback, event, 18))
    }

    companion object {
        @JvmField val LOGGER: Logger = Logger.getLogger("DefaultScheduler")
    }
}
