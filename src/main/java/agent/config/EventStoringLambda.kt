package agent.config

import agent.event.Event
import app.logging.Logger as Log

import kotlinx.coroutines.CoroutineScope

/**
 * Stores [event] in the dispatcher's event store unless throttling drops it
 */
internal class EventStoringLambda (val dispatcher: EventDispatcher, val event: Event) {
    /**
     * Stores the event or drops it by throttling
     *
     * @param scope The coroutine scope this runs in
     */
    internal suspend operator fun invoke(scope: CoroutineScope) {
        // peakDispatch decides for each event; when it returns false, the event is only logged and
        // not stored.
        if (dispatcher.eventThrottler.tryAcquire()) {
            Log.log("dtxDispatchingEvents", "storing event: $event")
            dispatcher.eventDatabase.storeEvent(event)
        } else {
            Log.log("dtxDispatchingEvents", "event is dropped by throttling")
        }
    }
}
