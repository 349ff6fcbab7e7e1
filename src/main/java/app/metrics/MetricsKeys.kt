/*
 * Defines the preference keys under which each metrics field is stored. Every stored name carries
 * the same "mt_" prefix. Renaming a string leaves values saved under the old name unreadable.
 */
package app.metrics

import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

internal object MetricsKeys {
    val deviceScreenWidthKey = intPreferencesKey("mt_deviceScreenWidth")
    val deviceScreenHeightKey = intPreferencesKey("mt_deviceScreenHeight")
    val deviceOrientationKey = intPreferencesKey("mt_deviceOrientation")
    val deviceBatteryLevelKey = intPreferencesKey("mt_deviceBatteryLevel")
    val deviceManufacturerKey = stringPreferencesKey("mt_deviceManufacturer")
    val deviceModelIdentifierKey = stringPreferencesKey("mt_deviceModelIdentifier")
    val deviceIsRootedKey = booleanPreferencesKey("mt_deviceIsRooted")
    val locationLatitudeKey = doublePreferencesKey("mt_locationLatitude")
    val locationLongitudeKey = doublePreferencesKey("mt_locationLongitude")
    val osNameKey = stringPreferencesKey("mt_osName")
    val osVersionKey = stringPreferencesKey("mt_osVersion")
    val bundleKey = stringPreferencesKey("mt_bundle")
    /**
     * The model's single appVersion is spread over two keys: a long version code and a string
     * version name.
     */
    val versionCodeKey = longPreferencesKey("mt_versionCode")
    val versionNameKey = stringPreferencesKey("mt_versionName")
    val instanceIdKey = stringPreferencesKey("mt_instanceId")
    val sessionIdKey = stringPreferencesKey("mt_sessionId")
    val sessionActiveKey = booleanPreferencesKey("mt_sessionActive")
    /**
     * The stored name drops the "OptIn" suffix that the property name has, so both must be kept in
     * step when either changes.
     */
    val crashReportingOptInKey = booleanPreferencesKey("mt_crashReporting")
    val networkTypeKey = stringPreferencesKey("mt_networkType")
}
