// Stand-in for the mobile SDK core's event hub, which no registry serves: it keeps the registered
// extensions by class name, each in a container with its own event worker, and runs the
// registration outcome and its callbacks on the hub's own thread.
package app.hub

import app.callbacks.MultiLambda
import handlers.WorkHandler
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import work.EventWorkDispatcher

enum class ExtensionError { None, ExtensionInitializationFailure, InvalidExtensionName, ExtensionNotRegistered }

/** Hands [error] to [callback], if any. */
class ExtensionEvent(private val callback: ((Any?) -> Unit)?, @JvmField val error: ExtensionError, private val kind: Int) : Runnable {
    override fun run() {
        callback?.invoke(error)
    }
}

/** One registered extension and its event worker. */
class ExtensionContainer(@JvmField val extensionClass: Class<*>) {
    @JvmField var extension: Any? = null
    @JvmField val worker = EventWorkDispatcher(extensionClass.name, WorkHandler { })

    /** The worker that processes this extension's events. */
    val eventHub: EventWorkDispatcher get() = worker

    /** Dispatches [event] to the SDK's event hub. */
    fun dispatch(event: events.Event) = aep.AepSdk.dispatch(event)

    fun initialize(): ExtensionError = try {
        extension = extensionClass.getDeclaredConstructor().newInstance()
        worker.resume()
        ExtensionError.None
    } catch (e: Exception) {
        ExtensionError.ExtensionInitializationFailure
    }
}

class ExtensionHub {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    val registeredExtensions: MutableMap<String, ExtensionContainer> = ConcurrentHashMap()
    /** The names of the registered extensions, as last shared. */
    @Volatile var sharedExtensions: List<String> = emptyList()
        private set

    fun getExecutor(): ExecutorService = executor

    fun post(event: ExtensionEvent) {
        executor.submit(event)
    }

    fun onExtensionsChanged() {
        sharedExtensions = registeredExtensions.keys.sorted()
    }

    /** Registers [extensionClass]; [completion] gets the outcome on the hub's thread. */
    fun registerExtension(extensionClass: Class<*>, completion: (Any?) -> Unit) {
        val container = ExtensionContainer(extensionClass)
        registeredExtensions[extensionClass.name] = container
        executor.submit { MultiLambda(this, completion, extensionClass, 2).invoke(container.initialize()) }
    }
}
