// Stand-in for the mobile SDK core's static API, which no registry serves: no remote service is
// reached; it keeps what the app asks of it (the registered extensions, the configured app id and the
// lifecycle session) so that the app's calls can be seen.
package aep

import android.os.Handler
import android.os.Looper
import core.ResultCallback
import events.Event
import events.OneTimeCallback

object AepSdk {
    val registeredExtensions = mutableListOf<Class<*>>()
    var appId: String? = null
        private set
    var lifecycleSessionActive = false
        private set
    var lifecycleStarts = 0
        private set
    var lifecyclePauses = 0
        private set

    /** The events dispatched to the event hub, in order. */
    val dispatchedEvents = mutableListOf<Event>()
    private val pendingResponses = HashMap<String, OneTimeCallback>()
    /** The event hub: its listeners hear each dispatched event. */
    val hub = extensions.ExtensionHub()

    /** Dispatches [event]; one whose response id names a pending request answers that request. */
    @JvmStatic
    @Synchronized
    fun dispatch(event: Event) {
        dispatchedEvents.add(event)
        hub.processEvent(event)
        event.i?.let { pendingResponses.remove(it) }?.call(event)
    }

    /** Dispatches [event]; [callback] gets its response, or a timeout after [timeoutMs]. */
    @JvmStatic
    @Synchronized
    fun dispatchWithTimeout(event: Event, timeoutMs: Long, callback: OneTimeCallback) {
        pendingResponses[event.b] = callback
        Handler(Looper.getMainLooper()).postDelayed({ synchronized(this) { pendingResponses.remove(event.b) }?.timeout() }, timeoutMs)
        dispatch(event)
    }

    /** Registers the extensions, then calls [completion] once registration has completed. */
    fun registerExtensions(extensions: List<Class<*>>, completion: ResultCallback?) {
        registeredExtensions.addAll(extensions)
        completion?.onSuccess(null)
    }

    fun configure(appId: String) {
        this.appId = appId
    }

    fun lifecycleStart(additionalContextData: Map<String, String>?) {
        lifecycleSessionActive = true
        lifecycleStarts++
    }

    fun lifecyclePause() {
        lifecycleSessionActive = false
        lifecyclePauses++
    }

    /** Forgets everything, as a new process would. */
    fun reset() {
        registeredExtensions.clear()
        appId = null
        lifecycleSessionActive = false
        lifecycleStarts = 0
        lifecyclePauses = 0
        dispatchedEvents.clear()
        pendingResponses.clear()
    }
}
