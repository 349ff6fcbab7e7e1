// Stand-in for the debugging (Assurance) session, which no registry serves: no socket to a remote
// debugger; the session keeps the events it would send and the logs it shows locally.
package assurance

class AssuranceEvent(@JvmField val type: String, @JvmField val payload: Map<String?, Any?>?)

enum class LogLevel { LOW, NORMAL, HIGH, CRITICAL }

class AssuranceSession {
    val queuedEvents: MutableList<AssuranceEvent> = java.util.Collections.synchronizedList(ArrayList())
    val localLogs: MutableList<Pair<LogLevel, String>> = java.util.Collections.synchronizedList(ArrayList())

    fun logLocal(level: LogLevel, message: String) {
        localLogs.add(level to message)
    }

    fun queueEvent(event: AssuranceEvent) {
        queuedEvents.add(event)
    }
}

/** The screenshot plugin of a session, when one is connected. */
class ScreenshotPlugin(@JvmField val session: AssuranceSession?)
