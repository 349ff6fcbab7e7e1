// Stand-in for the mobile SDK core's static API, which no registry serves: no remote service is
// reached; extensions register and events go through its one event hub, and it keeps what the app asks of
// it (the configured app id, the privacy status and the lifecycle session).
package aep

import android.os.Handler
import android.os.Looper
import app.hub.ExtensionHub
import builders.EventBuilder
import com.adobe.marketing.mobile.internal.configuration.ConfigurationExtension
import core.PrivacyStatus
import core.ResultCallback
import events.EventCallback
import events.Event
import events.OneTimeCallback
import java.util.concurrent.atomic.AtomicInteger

object AepSdk {
    var hub = ExtensionHub()
        private set
    var privacyStatus = PrivacyStatus.UNKNOWN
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

    /** Dispatches [event] through the hub; one whose response id names a pending request answers that request. */
    @JvmStatic
    @Synchronized
    fun dispatch(event: Event) {
        dispatchedEvents.add(event)
        event.i?.let { pendingResponses.remove(it) }?.call(event)
        hub.dispatch(event)
    }

    /** Dispatches [event]; [callback] gets its response, or a timeout after [timeoutMs]. */
    @JvmStatic
    @Synchronized
    fun dispatchWithTimeout(event: Event, timeoutMs: Long, callback: OneTimeCallback) {
        pendingResponses[event.b] = callback
        Handler(Looper.getMainLooper()).postDelayed({ synchronized(this) { pendingResponses.remove(event.b) }?.timeout() }, timeoutMs)
        dispatch(event)
    }

    /** Registers the extensions on the hub, the configuration extension first, then calls [completion] once all outcomes are in. */
    fun registerExtensions(extensions: List<Class<*>>, completion: ResultCallback?) {
        val all = listOf(ConfigurationExtension::class.java).filter { it.name !in hub.registeredExtensions } + extensions
        val pending = AtomicInteger(all.size + 1)
        val outcome = { _: Any? -> if (pending.decrementAndGet() == 0) completion?.onSuccess(null) }
        all.forEach { hub.registerExtension(it, outcome) }
        hub.getExecutor().submit { outcome(null) }
    }

    /** Asks the configuration extension for the configuration of [appId]. */
    fun configure(appId: String) {
        this.appId = appId
        dispatch(EventBuilder("Configuration Request", ConfigurationExtension.REQUEST_TYPE, ConfigurationExtension.REQUEST_SOURCE, null)
            .setEventData(mapOf("config.appId" to appId)).build())
    }

    fun getPrivacyStatus(callback: EventCallback) = callback.onEvent(privacyStatus)

    fun lifecycleStart(additionalContextData: Map<String, String>?) {
        lifecycleSessionActive = true
        lifecycleStarts++
    }

    fun lifecyclePause() {
        lifecycleSessionActive = false
        lifecyclePauses++
    }

    /** Forgets everything, as a new process would, but the listeners that the app's objects registered once. */
    fun reset() {
        (hub.registeredExtensions[ConfigurationExtension::class.java.name]?.extension as ConfigurationExtension?)?.retryWorker?.shutdownNow()
        val listeners = hub.listeners
        hub = ExtensionHub().apply { this.listeners.addAll(listeners) }
        privacyStatus = PrivacyStatus.UNKNOWN
        appId = null
        lifecycleSessionActive = false
        lifecycleStarts = 0
        lifecyclePauses = 0
        dispatchedEvents.clear()
        pendingResponses.clear()
    }
}
