// Stand-ins for the event-transport library's context (which backend takes the event) and event.
package app.transport

class JobInfo(@JvmField val backendName: String)

class SchedulingContext(@JvmField val payload: Any?)
