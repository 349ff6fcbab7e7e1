// Stand-in for the mobile SDK core's event hub internals, which no registry serves: the container that
// hosts one extension (it is the extension's API), the outcome of a registration, the response listeners
// and the shared states kept per extension name.
package extensions

import core.Event
import core.Extension
import core.ExtensionApi

/** The outcome of a registration: the event hub's own. */
typealias ExtensionError = app.hub.ExtensionError

enum class SharedStateType { XDM, STANDARD }

/** The shared states that one extension published, by version. */
class SharedStateManager(@JvmField val name: String) {
    val states = java.util.TreeMap<Int, Map<String, Any?>?>()
}

/** Hosts one extension: built for its class, filled in once the extension is built. */
class ExtensionHost(@JvmField val extensionClass: Class<*>) : ExtensionApi() {
    @JvmField var extension: Extension? = null
    @JvmField var sharedStateName: String? = null
    @JvmField var friendlyName: String? = null
    @JvmField var version: String? = null
    @JvmField var sharedStateManagers: Map<SharedStateType, SharedStateManager>? = null

    fun getTag(): String = "ExtensionContainer[${sharedStateName ?: extensionClass.simpleName}]"
}

/** Hands each event to the extensions' listeners for its type and source. */
class ExtensionHub {
    val listeners = ArrayList<ResponseListenerContainer>()
    val processedEvents = ArrayList<Event>()

    fun processEvent(event: Event) {
        processedEvents.add(event)
        listeners.filter { (it.type == null || it.type == event.type) && (it.source == null || it.source == event.source) }
            .forEach { it.listener.handle(event) }
    }
}

fun interface EventListener {
    fun handle(event: Event)
}

class ResponseListenerContainer(@JvmField val type: String?, @JvmField val source: String?, @JvmField val listener: EventListener)
