/*
 * Serves as a Flow catch operator. Codes 0, 2 and 4 guard raw reads and emit empty preferences, so
 * a following map still runs. Codes 1, 3 and 5 guard mapping and emit a typed default.
 */
package app.metrics

import androidx.datastore.preferences.core.emptyPreferences
import app.endpoint.EndPointInfo
import app.logging.Logger
import kotlinx.coroutines.flow.FlowCollector

// Logs a failed read or mapping step and emits the fallback value for the selected data type.
class StorageErrorHandler(
    private val dataType: Int
) : suspend (FlowCollector<Any?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable) {
        // Emitting a value instead of rethrowing lets the flow finish normally, so a downstream
        // first() receives the fallback rather than an exception.
        when (dataType) {
            0 -> {
                Logger.warn("dtxStorage", "reading data: anr timestamp could not be retrieved", cause)
                collector.emit(emptyPreferences())
            }
            1 -> {
                Logger.warn("dtxStorage", "mapping data: anr timestamp could not be retrieved", cause)
                // -1L is the timestamp handed on when the ANR value cannot be mapped.
                collector.emit(-1L)
            }
            2 -> {
                Logger.warn("dtxStorage", "reading data: endpoint info could not be retrieved", cause)
                collector.emit(emptyPreferences())
            }
            3 -> {
                Logger.warn("dtxStorage", "mapping data: endpoint info could not be retrieved", cause)
                // An endpoint with empty url and key is the result when mapping fails.
                collector.emit(EndPointInfo("", ""))
            }
            4 -> {
                Logger.warn("dtxStorage", "reading data: Configuration could not be retrieved", cause)
                collector.emit(emptyPreferences())
            }
            5 -> {
                Logger.warn("dtxStorage", "mapping data: Configuration could not be retrieved", cause)
                // The constructor arguments are fixed, so every failed configuration mapping
                // yields an identical config.
                collector.emit(BeaconConfig(0L, 1024, 256, true))
            }
            else -> {
                // Any other code, negatives included, logs under a separate tag and, like the read
                // cases, emits empty preferences.
                Logger.warn("dtxSessionParameter", "failed to read session parameters from data store", cause)
                collector.emit(emptyPreferences())
            }
        }
    }
}
