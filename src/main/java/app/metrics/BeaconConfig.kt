package app.metrics

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey

/**
 * The server configuration: [serverId] is the config revision, sizes are in KiB, and
 * [batchingEnabled] is the server's "capture" flag.
 */
data class BeaconConfig(
    val serverId: Long,
    val maxBeaconSize: Int,
    val maxEventSize: Int,
    val batchingEnabled: Boolean,
)

internal object ConfigurationKeys {
    val revisionKey = longPreferencesKey("cfg_revision")
    val maxBeaconSizeKey = intPreferencesKey("cfg_maxBeaconSizeKib")
    val maxEventSizeKey = intPreferencesKey("cfg_maxEventSizeKib")
    val captureKey = booleanPreferencesKey("cfg_capture")
}

/** Maps the stored preferences to the configuration; a missing value takes its default. */
class ConfigurationMapper : suspend (Any?) -> BeaconConfig {
    override suspend fun invoke(data: Any?): BeaconConfig {
        val prefs = data as Preferences
        return BeaconConfig(
            prefs[ConfigurationKeys.revisionKey] ?: 0L,
            prefs[ConfigurationKeys.maxBeaconSizeKey] ?: 1024,
            prefs[ConfigurationKeys.maxEventSizeKey] ?: 256,
            prefs[ConfigurationKeys.captureKey] ?: true,
        )
    }
}

/** Writes a received configuration in one edit, for ConfigurationReader to read back. */
class ConfigurationWriter(
    private val config: BeaconConfig
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[ConfigurationKeys.revisionKey] = config.serverId
        prefs[ConfigurationKeys.maxBeaconSizeKey] = config.maxBeaconSize
        prefs[ConfigurationKeys.maxEventSizeKey] = config.maxEventSize
        prefs[ConfigurationKeys.captureKey] = config.batchingEnabled
    }
}
