// Stand-in for the crash reporter's default settings: they ignore the served JSON and last an hour.
package fallback

import common.RuntimeHandle
import org.json.JSONObject
import settings.SettingsData
import settings.SettingsTransform

class DefaultSettingsTransform(private val kind: Int) : SettingsTransform {
    override fun buildFromJson(timeProvider: RuntimeHandle?, json: JSONObject): SettingsData =
        SettingsData(0, 3600, timeProvider!!.getCurrentTimeMillis() + 3600 * 1000L, true)
}
