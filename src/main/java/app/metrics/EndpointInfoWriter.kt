/*
 * Writes an endpoint's url and key under NativeDetectorApi's two keys, in the shape of a DataStore
 * edit block.
 */
package app.metrics

import androidx.datastore.preferences.core.MutablePreferences
import app.endpoint.EndPointInfo

class EndpointInfoWriter(
    private val endpointInfo: EndPointInfo
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[NativeDetectorApi.firstKey] = endpointInfo.url
        prefs[NativeDetectorApi.secondKey] = endpointInfo.key
    }
}
