// Stand-in for the mobile SDK core's event hub internals, which no registry serves: the hub and its
// extension container under these names, the outcome of a registration, the response listeners and the
// shared states kept per extension name.
package extensions

import core.Event

/** The outcome of a registration: the event hub's own. */
typealias ExtensionError = app.hub.ExtensionError

enum class SharedStateType { XDM, STANDARD }

/** The shared states that one extension published, by version. */
class SharedStateManager(@JvmField val name: String) {
    val states = java.util.TreeMap<Int, Map<String, Any?>?>()
}

/** Hosts one extension, and the SDK's one event hub. */
typealias ExtensionHost = app.hub.ExtensionContainer
typealias ExtensionHub = app.hub.ExtensionHub

fun interface EventListener {
    fun handle(event: Event)
}

class ResponseListenerContainer(@JvmField val type: String?, @JvmField val source: String?, @JvmField val listener: EventListener)
