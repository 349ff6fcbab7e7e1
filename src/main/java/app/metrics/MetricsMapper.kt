/*
 * Stores a snapshot of device and session metrics in preferences and reads it back. MetricsWriter
 * sets every metric key in one edit, and MetricsMapper rebuilds the model, returning null when a
 * required key is absent. MetricsErrorHandler turns read and mapping failures into emissions. An
 * empty preferences emission mapped by MetricsMapper also yields null, so both failures can end
 * with no metrics.
 */
package app.metrics

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.logging.Logger
import app.version.AppVersion
import kotlinx.coroutines.flow.FlowCollector

internal object AnrKeys {
    val timestampKey = longPreferencesKey("anr_timestamp")
}

/** The stored endpoint: [firstKey] holds the beacon url, [secondKey] the application key. */
object NativeDetectorApi {
    /**
     * The preference names are the stored identity; renaming them leaves values already saved
     * unreadable.
     */
    val firstKey = stringPreferencesKey("endpoint_url")
    val secondKey = stringPreferencesKey("endpoint_key")
}

/** Maps the stored preferences to metrics; null when no complete snapshot was stored. */
internal class MetricsMapper(
    private val storage: MetricsStorage
) : suspend (Any?) -> MetricsDataModel? {
    /**
     * Throws ClassCastException when data is not Preferences.
     */
    override suspend fun invoke(data: Any?): MetricsDataModel? {
        val prefs = data as Preferences
        // An AppVersion is built only when both halves are stored; either half alone gives a null
        // version.
        val versionCode = prefs[MetricsKeys.versionCodeKey]
        val versionName = prefs[MetricsKeys.versionNameKey]
        // Each "?: return null" leaves invoke before construction. Any of the eleven required keys
        // that is missing gives null. Latitude, longitude, manufacturer, model, OS version and
        // bundle may be absent and pass null.
        return MetricsDataModel(
            prefs[MetricsKeys.deviceScreenWidthKey] ?: return null,
            prefs[MetricsKeys.deviceScreenHeightKey] ?: return null,
            prefs[MetricsKeys.deviceOrientationKey] ?: return null,
            prefs[MetricsKeys.deviceBatteryLevelKey] ?: return null,
            prefs[MetricsKeys.locationLatitudeKey],
            prefs[MetricsKeys.locationLongitudeKey],
            prefs[MetricsKeys.deviceManufacturerKey],
            prefs[MetricsKeys.deviceModelIdentifierKey],
            prefs[MetricsKeys.deviceIsRootedKey] ?: return null,
            prefs[MetricsKeys.osNameKey] ?: return null,
            prefs[MetricsKeys.osVersionKey],
            prefs[MetricsKeys.bundleKey],
            if (versionCode != null && versionName != null) AppVersion(versionCode, versionName) else null,
            prefs[MetricsKeys.instanceIdKey] ?: return null,
            prefs[MetricsKeys.sessionIdKey] ?: return null,
            prefs[MetricsKeys.networkTypeKey] ?: return null,
            prefs[MetricsKeys.crashReportingOptInKey] ?: return null,
            prefs[MetricsKeys.sessionActiveKey] ?: return null,
        )
    }
}

/** Writes every field of [metrics] under its key; a null field removes its key. */
internal class MetricsWriter(
    private val metrics: MetricsDataModel,
    private val storage: MetricsStorage
) : suspend (MutablePreferences) -> Unit {
    /**
     * Sets every key that MetricsMapper reads, so a later read sees this snapshot and no older
     * values.
     */
    override suspend fun invoke(prefs: MutablePreferences) {
        storage.putOrRemove(prefs, MetricsKeys.deviceScreenWidthKey, metrics.deviceScreenWidth)
        storage.putOrRemove(prefs, MetricsKeys.deviceScreenHeightKey, metrics.deviceScreenHeight)
        storage.putOrRemove(prefs, MetricsKeys.deviceOrientationKey, metrics.deviceOrientation)
        storage.putOrRemove(prefs, MetricsKeys.deviceBatteryLevelKey, metrics.deviceBatteryLevel)
        storage.putOrRemove(prefs, MetricsKeys.locationLatitudeKey, metrics.locationLatitude)
        storage.putOrRemove(prefs, MetricsKeys.locationLongitudeKey, metrics.locationLongitude)
        storage.putOrRemove(prefs, MetricsKeys.deviceManufacturerKey, metrics.deviceManufacturer)
        storage.putOrRemove(prefs, MetricsKeys.deviceModelIdentifierKey, metrics.deviceModelIdentifier)
        storage.putOrRemove(prefs, MetricsKeys.deviceIsRootedKey, metrics.deviceIsRooted)
        storage.putOrRemove(prefs, MetricsKeys.osNameKey, metrics.osName)
        storage.putOrRemove(prefs, MetricsKeys.osVersionKey, metrics.osVersion)
        storage.putOrRemove(prefs, MetricsKeys.bundleKey, metrics.bundle)
        // appVersion?. makes the code and the name null together when there is no version,
        // matching the both-or-neither rule of the mapper.
        storage.putOrRemove(prefs, MetricsKeys.versionCodeKey, metrics.appVersion?.versionCode)
        storage.putOrRemove(prefs, MetricsKeys.versionNameKey, metrics.appVersion?.versionName)
        storage.putOrRemove(prefs, MetricsKeys.instanceIdKey, metrics.instanceId)
        storage.putOrRemove(prefs, MetricsKeys.sessionIdKey, metrics.sessionId)
        storage.putOrRemove(prefs, MetricsKeys.networkTypeKey, metrics.networkType)
        storage.putOrRemove(prefs, MetricsKeys.crashReportingOptInKey, metrics.crashReportingOptIn)
        storage.putOrRemove(prefs, MetricsKeys.sessionActiveKey, metrics.sessionActive)
    }
}

/** Kind 0 handles a read failure (empty preferences go on to the mapping), kind 1 a mapping failure (no metrics). */
class MetricsErrorHandler(
    private val kind: Int
) : suspend (FlowCollector<Any?>, Throwable) -> Unit {
    /**
     * The parameter shape matches a Flow catch action: the collector to emit into and the caught
     * cause.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable) {
        // Any kind other than 0 takes the mapping-failure branch.
        if (kind == 0) {
            Logger.warn("dtxStorage", "reading data: metrics could not be retrieved", cause)
            // Emitting empty preferences lets collection continue. Mapped by MetricsMapper, they
            // lack the screen width key, so they yield null.
            collector.emit(emptyPreferences())
        } else {
            Logger.warn("dtxStorage", "mapping data: metrics could not be retrieved", cause)
            // Emits null metrics in place of a failed mapping rather than rethrowing the cause.
            collector.emit(null)
        }
    }
}
