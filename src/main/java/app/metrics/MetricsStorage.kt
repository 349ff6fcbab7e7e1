/*
 * Persists metrics snapshots and the ANR timestamp in a DataStore of preferences. Reads pass
 * through two MetricsErrorHandler catch stages, and write failures are only logged.
 */
package app.metrics

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.logging.Logger
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class MetricsStorage(
    private val dataStore: DataStore<Preferences>
) {

    /**
     * No try here, so unlike updateMetrics, an exception from edit propagates to the caller.
     */
    suspend fun updateAnrTimestamp(timestamp: Long) {
        Logger.info("dtxStorage", "anr timestamp is updated: $timestamp")
        dataStore.edit { prefs ->
            prefs[AnrKeys.timestampKey] = timestamp
        }
    }

    suspend fun readMetrics(): MetricsDataModel? {
        // Any exception that escapes both catch stages, or a failed cast of the emitted value,
        // makes the result null rather than thrown.
        return try {
            dataStore.data
                .catch(MetricsErrorHandler(0))
                .map(MetricsMapper(this))
                .catch(MetricsErrorHandler(1))
                .first() as MetricsDataModel?
        } catch (e: Exception) {
            Logger.warn("dtxStorage", "there is no metrics available", e)
            null
        }
    }

    suspend fun updateMetrics(metrics: MetricsDataModel) {
        Logger.info("dtxStorage", "metrics are updated: $metrics")
        try {
            // Failure is logged and swallowed, so the caller cannot tell whether the snapshot was
            // stored.
            dataStore.edit(MetricsWriter(metrics, this))
        } catch (e: Exception) {
            Logger.warn("dtxStorage", "metrics preferences can't be stored", e)
        }
    }

    /**
     * A null value deletes the key, so a stale value from an earlier snapshot cannot outlive a
     * field that is now null.
     */
    fun <T> putOrRemove(prefs: MutablePreferences, key: Preferences.Key<T>, value: T?) {
        if (value != null) {
            prefs[key] = value
        } else {
            prefs.remove(key)
        }
    }
}
