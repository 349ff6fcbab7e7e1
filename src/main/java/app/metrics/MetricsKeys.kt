package app.metrics

import androidx.datastore.preferences.core.doublePreferencesKey
import app.auth.KeyFactory

/**
 * Renaming any key string leaves values already stored under the old name unread.
 */
internal object MetricsKeys {
    val deviceScreenWidthKey = KeyFactory.createNamedKey("mt_deviceScreenWidth")
    val deviceScreenHeightKey = KeyFactory.createNamedKey("mt_deviceScreenHeight")
    val deviceOrientationKey = KeyFactory.createNamedKey("mt_deviceOrientation")
    val deviceBatteryLevelKey = KeyFactory.createNamedKey("mt_deviceBatteryLevel")
    val deviceManufacturerKey = KeyFactory.createLabelKey("mt_deviceManufacturer")
    val deviceModelIdentifierKey = KeyFactory.createLabelKey("mt_deviceModelIdentifier")
    val deviceIsRootedKey = KeyFactory.createKey("mt_deviceIsRooted")
    /**
     * Latitude and longitude use plain double keys, not KeyFactory.
     */
    val locationLatitudeKey = doublePreferencesKey("mt_locationLatitude")
    val locationLongitudeKey = doublePreferencesKey("mt_locationLongitude")
    val osNameKey = KeyFactory.createLabelKey("mt_osName")
    val osVersionKey = KeyFactory.createLabelKey("mt_osVersion")
    val bundleKey = KeyFactory.createLabelKey("mt_bundle")
    /**
     * appVersion has no single key and is kept as versionCode plus versionName.
     */
    val versionCodeKey = KeyFactory.createTagKey("mt_versionCode")
    val versionNameKey = KeyFactory.createLabelKey("mt_versionName")
    val instanceIdKey = KeyFactory.createLabelKey("mt_instanceId")
    val sessionIdKey = KeyFactory.createLabelKey("mt_sessionId")
    val sessionActiveKey = KeyFactory.createKey("mt_sessionActive")
    /**
     * The stored name is "mt_crashReporting", not the property name.
     */
    val crashReportingOptInKey = KeyFactory.createKey("mt_crashReporting")
    val networkTypeKey = KeyFactory.createLabelKey("mt_networkType")
}
