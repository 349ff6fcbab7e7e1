package app.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.first

/** The agent's preferences store read as a state (data with its hash) and written whole. */
class PreferenceStore(private val dataStore: DataStore<Preferences>) {
    class State(val value: Any?, val hash: Int)

    suspend fun readState(requireLock: Boolean): State {
        val data = dataStore.data.first()
        return State(data, data.hashCode())
    }

    suspend fun writeData(value: Any?, requireLock: Boolean) {
        dataStore.updateData { value as Preferences }
    }
}
