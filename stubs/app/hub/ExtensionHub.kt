// Stand-in for the mobile SDK core's event hub, which no registry serves: it keeps the registered
// extensions by class name, each in a container with its own event worker, builds and reports them on
// the hub's own thread, and hands each dispatched event to the listeners for its type and source.
package app.hub

import app.callbacks.MultiLambda
import app.scanner.bridge.DispatchRunnable
import core.Extension
import core.ExtensionApi
import events.Event
import extensions.EventListener
import extensions.ResponseListenerContainer
import extensions.SharedStateManager
import extensions.SharedStateType
import handlers.WorkHandler
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import work.EventWorkDispatcher

enum class ExtensionError { None, ExtensionInitializationFailure, InvalidExtensionName, ExtensionNotRegistered }

/** Hands [error] to [callback], if any. */
class ExtensionEvent(private val callback: ((Any?) -> Unit)?, @JvmField val error: ExtensionError, private val kind: Int) : Runnable {
    override fun run() {
        callback?.invoke(error)
    }
}

/** Hosts one extension: it is the extension's API, built for its class and filled in once the extension is built. */
class ExtensionContainer(@JvmField val extensionClass: Class<*>) : ExtensionApi() {
    @JvmField var extension: Extension? = null
    @JvmField var sharedStateName: String? = null
    @JvmField var friendlyName: String? = null
    @JvmField var version: String? = null
    @JvmField var sharedStateManagers: Map<SharedStateType, SharedStateManager>? = null
    @JvmField val worker = EventWorkDispatcher(extensionClass.name, WorkHandler { })

    /** The worker that processes this extension's events. */
    val eventHub: EventWorkDispatcher get() = worker

    fun getTag(): String = "ExtensionContainer[${sharedStateName ?: extensionClass.simpleName}]"
}

class ExtensionHub {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    val registeredExtensions: MutableMap<String, ExtensionContainer> = ConcurrentHashMap()
    /** The names of the registered extensions, as last shared. */
    @Volatile var sharedExtensions: List<String> = emptyList()
        private set
    val listeners = CopyOnWriteArrayList<ResponseListenerContainer>()

    fun getExecutor(): ExecutorService = executor

    fun post(event: ExtensionEvent) {
        executor.submit(event)
    }

    fun onExtensionsChanged() {
        sharedExtensions = registeredExtensions.keys.sorted()
    }

    /** Registers [extensionClass], built with its container as its ExtensionApi; [completion] gets the outcome on the hub's thread. */
    fun registerExtension(extensionClass: Class<*>, completion: (Any?) -> Unit) {
        val container = ExtensionContainer(extensionClass)
        registeredExtensions[extensionClass.name] = container
        executor.submit(DispatchRunnable(29, container, MultiLambda(this, completion, extensionClass, 2)))
    }

    /** [listener] hears the events of [type] and [source]; null hears any. */
    fun registerListener(type: String?, source: String?, listener: EventListener) {
        listeners.add(ResponseListenerContainer(type, source, listener))
    }

    /** Hands [event] to its listeners on the hub's thread. */
    fun dispatch(event: Event) {
        executor.submit(DispatchRunnable(27, this, event))
    }

    fun processEvent(event: Event) {
        val heard = listeners.filterTo(ArrayList()) { (it.type == null || it.type == event.type) && (it.source == null || it.source == event.source) }
        DispatchRunnable(28, heard, Ref.ObjectRef<Event>().apply { element = event }).run()
    }
}
