package app.version

/** The app's version, stored as "mt_versionCode" and "mt_versionName". */
data class AppVersion(val versionCode: Long, val versionName: String)
