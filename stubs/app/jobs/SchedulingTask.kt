// Stand-in for the event-transport library's persist-and-schedule step: the event is stored for its
// context and an upload is scheduled for it.
package app.jobs

import app.scheduling.TransportRuntime
import app.transport.JobInfo

class SchedulingTask(
    private val runtime: TransportRuntime,
    private val jobInfo: JobInfo,
    private val event: Any?,
    private val kind: Int,
) : Runnable {
    override fun run() {
        runtime.eventStore.add(jobInfo to event)
        runtime.scheduledUploads.add(jobInfo)
    }
}
