// Stand-in for the event-transport library's backend, which no registry serves: it decorates an event
// before the scheduler persists it.
package app.backends

import app.transport.SchedulingContext

fun interface TransportFactory {
    fun decorate(event: SchedulingContext): Any?
}
