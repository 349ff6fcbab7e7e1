// Stand-in for the crash reporter's version-3 settings reader: it reads the served settings and their
// cache duration; they expire that many seconds after now.
package settingsjson

import common.RuntimeHandle
import org.json.JSONObject
import settings.SettingsData
import settings.SettingsTransform

class SettingsV3Transform : SettingsTransform {
    override fun buildFromJson(timeProvider: RuntimeHandle?, json: JSONObject): SettingsData {
        val cacheDuration = json.optInt("cache_duration", 3600)
        val features = json.optJSONObject("features") ?: JSONObject()
        return SettingsData(
            json.getInt("settings_version"),
            cacheDuration,
            json.optLong("expires_at", timeProvider!!.getCurrentTimeMillis() + cacheDuration * 1000L),
            features.optBoolean("collect_reports", true),
        )
    }
}
