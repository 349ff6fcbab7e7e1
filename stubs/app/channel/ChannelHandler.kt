// Stand-in for a library's event router, which no registry serves: it hands each event to its delegate.
package app.channel

import app.capture.EventData

fun interface EventHandler {
    fun handle(eventData: EventData, metadata: Map<*, *>)
}

class ChannelHandler(@JvmField val delegate: EventHandler)
