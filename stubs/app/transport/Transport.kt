// The event-transport library's context (which backend takes the event) under the name the files use, and a
// stand-in for its event.
package app.transport

typealias JobInfo = transport.TransportContext

class SchedulingContext(@JvmField val payload: Any?)
