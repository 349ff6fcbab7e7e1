/*
 * Reads the stored beacon configuration once. The read is guarded by StorageErrorHandler 4 and the
 * mapping by StorageErrorHandler 5, so a failure in either step still produces a value.
 */
package app.metrics

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class ConfigurationReader(
    private val dataStore: DataStore<Preferences>
) {

    /**
     * On failure the result is the fallback that StorageErrorHandler 5 emits.
     */
    suspend fun readConfiguration(): BeaconConfig {
        // A failed read makes handler 4 emit empty preferences, so ConfigurationMapper still runs
        // on an empty store instead of ending the flow.
        return dataStore.data
            .catch(StorageErrorHandler(4))
            .map(ConfigurationMapper())
            .catch(StorageErrorHandler(5))
            .first() as BeaconConfig
    }
}
