// Stand-in for a library's event payload handed to an event handler (opaque to its callers).
package app.capture

class EventData(@JvmField val name: String?)
