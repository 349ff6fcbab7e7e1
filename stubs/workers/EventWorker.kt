// Stand-in for the debugging session's inbound-queue worker: it hands each item to its callback.
package workers

import callbacks.EventCallback

class EventWorker(private val callback: EventCallback) {
    fun doWork(item: Any?) = callback.invoke(item)
}
