/*
 * Clears both NativeDetectorApi endpoint keys, as a DataStore edit block.
 */
package app.metrics

import androidx.datastore.preferences.core.MutablePreferences

class EndpointInfoRemover : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs.remove(NativeDetectorApi.firstKey)
        prefs.remove(NativeDetectorApi.secondKey)
    }
}
