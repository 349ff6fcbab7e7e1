package configuration

import org.json.JSONObject

/** Parses the app configurations of a response body; invalid JSON throws. */
class ConfigurationsParser {
    fun parse(key: String?, body: String): JSONObject = JSONObject(body)
}
