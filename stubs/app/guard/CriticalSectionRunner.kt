// Stand-in for the event-transport library's synchronization guard: a critical section runs under one lock.
package app.guard

import app.jobs.SchedulingTask

interface CriticalSectionRunner {
    fun runCriticalSection(task: SchedulingTask)
}

class LockingGuard : CriticalSectionRunner {
    override fun runCriticalSection(task: SchedulingTask) = synchronized(this) { task.run() }
}
