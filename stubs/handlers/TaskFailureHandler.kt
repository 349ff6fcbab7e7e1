// Stand-in for a library callback that reports a failure by throwing, which no registry serves.
package handlers

interface TaskFailureHandler {
    fun throwError(): Any?
}

/** Stand-in for the mobile SDK's work handler: does the work for one dispatched item. */
class WorkHandler(private val work: (Any?) -> Unit) {
    constructor(worker: workers.EventWorker) : this({ worker.doWork(it) })

    fun doWork(item: Any?) = work(item)
}
