// Stand-in for the debugging session's inbound-queue callback: it gives each event to the queue's listener.
package callbacks

import app.dispatch.EventQueueListener
import assurance.AssuranceEvent

class EventCallback(private val listener: EventQueueListener, private val kind: Int) {
    fun invoke(item: Any?) = listener.onInboundEvent(item as AssuranceEvent)
}
