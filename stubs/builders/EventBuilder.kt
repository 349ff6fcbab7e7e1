// Stand-in for the mobile SDK core's event builder, which no registry serves.
package builders

import events.Event
import java.util.UUID

/**
 * Gives each Event a random UUID; build() stamps unset (zero) timestamps.
 */
class EventBuilder(name: String, type: String, source: String, mask: Array<String>?) {
    private val event = Event().also {
        it.name = name
        it.b = UUID.randomUUID().toString()
        it.type = type
        it.source = source
        it.h = mask
    }

    fun setData(data: Map<String, Any?>?): EventBuilder {
        event.g = data
        return this
    }

    fun setEventData(data: Map<String, Any?>?): EventBuilder = setData(data)

    fun build(): Event {
        if (event.timestamp == 0L) event.timestamp = System.currentTimeMillis()
        return event
    }
}
