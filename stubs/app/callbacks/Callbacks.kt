// Stand-ins for the event-transport library's schedule callback and the mobile SDK core's configuration
// state and rules source, which no registry serves.
package app.callbacks

import java.util.Date

/** Told once whether an event was scheduled: null, or the error that stopped it. */
fun interface TransportCallback {
    fun onSchedule(error: Exception?)
}

/** Where a configuration came from; the downloaded one is REMOTE. */
enum class ConditionBuilder { CACHE, BUNDLED, REMOTE }

/** The configuration held so far: updates are merged over it, and each download time is kept by app id. */
class ConfigurationState {
    val currentConfig: MutableMap<String, Any?> = LinkedHashMap()
    val lastDownloadTimes: MutableMap<String, Date> = HashMap()

    val environmentAwareConfiguration: Map<String, Any?> get() = LinkedHashMap(currentConfig)

    fun applyUpdate(update: Map<String, Any?>) {
        currentConfig.putAll(update)
    }
}
