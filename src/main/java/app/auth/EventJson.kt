package app.auth

import org.json.JSONObject

/** A copy of [json] that changes independently of it. */
fun copyJson(json: JSONObject): JSONObject = JSONObject(json.toString())

/** Whether the event has the characteristic [key] set to true. */
fun hasCharacteristic(json: JSONObject, key: String): Boolean = json.optBoolean(key)

fun hasEventProperties(json: JSONObject): Boolean = json.keys().asSequence().any { it.startsWith("event_properties.") }

/** The value as a Kotlin value: JSON null becomes null. */
fun unwrapJsonValue(value: Any?): Any? = if (value == JSONObject.NULL) null else value
