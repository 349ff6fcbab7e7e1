/*
 * Holds one snapshot of device, location, OS, app and session metrics. MetricsStorage writes it to
 * a DataStore and reads it back, returning null when none can be read.
 */
package app.metrics

import app.version.AppVersion

data class MetricsDataModel(
    val deviceScreenWidth: Int,
    val deviceScreenHeight: Int,
    val deviceOrientation: Int,
    val deviceBatteryLevel: Int,
    val locationLatitude: Double?,
    val locationLongitude: Double?,
    val deviceManufacturer: String?,
    val deviceModelIdentifier: String?,
    val deviceIsRooted: Boolean,
    val osName: String,
    val osVersion: String?,
    val bundle: String?,
    val appVersion: AppVersion?,
    val instanceId: String,
    val sessionId: String,
    val networkType: String,
    val crashReportingOptIn: Boolean,
    val sessionActive: Boolean
)
