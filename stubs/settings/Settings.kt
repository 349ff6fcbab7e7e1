// Stand-in for the crash reporter's settings, which no registry serves: the settings version, how long
// they are cached and when they expire, and the feature switches.
package settings

import common.RuntimeHandle
import org.json.JSONObject

class SettingsData(
    @JvmField val settingsVersion: Int,
    @JvmField val cacheDurationSeconds: Int,
    @JvmField val expiresAtMillis: Long,
    @JvmField val collectReports: Boolean,
)

interface SettingsTransform {
    fun buildFromJson(timeProvider: RuntimeHandle?, json: JSONObject): SettingsData?
}
