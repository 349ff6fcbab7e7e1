package app.rules

import app.auth.IdentityUtils
import app.rules.json.JsonDefinition
import app.rules.json.JsonRuleParser
import channel.handlers.ChannelHandler
import core.ExtensionApi
import matching.TextMatchMode
import org.json.JSONArray
import org.json.JSONObject

/** A rule condition that can be checked against an event's data. */
fun interface Evaluable {
    fun evaluate(data: Map<String, Any?>): Boolean
}

/** A launch rule: its condition and the consequences it triggers. */
class LaunchRule(val condition: Evaluable, val consequences: List<*>)

/** A rule consequence: {"id", "type", "detail"}. */
class RuleConsequence(val id: String, val type: String, val detail: Map<*, *>?)

/** A rule as read from JSON (kind 19): its condition object and consequences array. */
class FlowWrapper(kind: Int, val condition: Any?, val consequences: Any?, flag: Boolean)

/** A parsed [rule.condition]: a "group" of conditions or a "matcher". */
class RuleCondition(val type: String, val definition: JsonDefinition) {

    /** Null when the definition lacks what its type needs or names an unknown logic or matcher. */
    fun build(): Evaluable? {
        val def = definition
        if (type == "group") {
            val parts = def.conditions?.map { (it as RuleCondition).build() ?: return null } ?: return null
            return when (def.logic) {
                "and" -> Evaluable { data -> parts.all { it.evaluate(data) } }
                "or" -> Evaluable { data -> parts.any { it.evaluate(data) } }
                else -> null
            }
        }
        val key = def.key ?: return null
        val matcher = def.matcher ?: return null
        if (matcher !in MATCHERS) return null
        val values = def.values ?: emptyList<Any?>()
        return Evaluable { data -> RuleParser.matches(matcher, RuleParser.valueAt(data, key), values) }
    }

    companion object {
        val MATCHERS = setOf("eq", "ne", "gt", "ge", "lt", "le", "co", "nc", "sw", "ew", "ex", "nx")
    }
}

object RuleParser {

    /** Reads {"type", "definition"}; null for a missing part or a type other than group or matcher. */
    fun parseCondition(json: JSONObject?, extensionApi: ExtensionApi): RuleCondition? {
        val type = json?.optString("type") ?: return null
        val def = json.optJSONObject("definition") ?: return null
        if (type != "group" && type != "matcher") return null
        // Each condition of a group is parsed by the mode-0 parser, which throws for one it cannot read.
        val conditionParser = JsonRuleParser(extensionApi, 0)
        val conditions = def.optJSONArray("conditions")?.let { map({ json -> conditionParser.invoke(json) }, it) }
        val definition = JsonDefinition(
            def.opt("logic") as? String,
            conditions,
            def.opt("key") as? String,
            def.opt("matcher") as? String,
            IdentityUtils.jsonArrayToList(def.optJSONArray("values")),
            IdentityUtils.jsonArrayToList(def.optJSONArray("events")),
            IdentityUtils.toNativeValue(def.opt("value")),
            (def.opt("from") as? Number)?.toLong(),
            (def.opt("to") as? Number)?.toLong(),
            def.opt("searchType") as? String,
        )
        return RuleCondition(type, definition)
    }

    /** Maps each element of [array] through [mapper]. */
    fun <T> map(mapper: Function1<Any, T>, array: JSONArray): List<T> = List(array.length()) { mapper(array.get(it)) }

    /** The value under [key] in [data], following dots into nested maps when the whole key is absent. */
    fun valueAt(data: Map<String, Any?>, key: String): Any? {
        if (data.containsKey(key)) return data[key]
        var value: Any? = data
        for (part in key.split('.')) value = (value as? Map<*, *>)?.get(part) ?: return null
        return value
    }

    /** Strings compare without case; numbers compare by value. */
    fun matches(matcher: String, value: Any?, values: List<*>): Boolean = when (matcher) {
        "ex" -> value != null
        "nx" -> value == null
        "ne" -> value != null && values.none { same(value, it) }
        "nc" -> value != null && values.none { strings.containsValue(value, it) }
        else -> value != null && values.any { expected ->
            when (matcher) {
                "eq" -> same(value, expected)
                "co" -> strings.containsValue(value, expected)
                "sw" -> text(value, expected) { a, b -> a.startsWith(b) }
                "ew" -> text(value, expected) { a, b -> a.endsWith(b) }
                else -> compare(value, expected)?.let {
                    when (matcher) { "gt" -> it > 0; "ge" -> it >= 0; "lt" -> it < 0; else -> it <= 0 }
                } ?: false
            }
        }
    }

    /** The rules engine's string comparisons (ChannelHandler's matcher role), ignoring case. */
    private val strings = ChannelHandler(TextMatchMode.CASE_INSENSITIVE, 0)

    private fun same(value: Any, expected: Any?): Boolean =
        if (value is String && expected is String) strings.valuesEqualIgnoringCase(value, expected)
        else compare(value, expected)?.let { it == 0 } ?: (value == expected)

    private fun text(value: Any, expected: Any?, test: (String, String) -> Boolean): Boolean =
        value is String && expected is String && test(value.lowercase(), expected.lowercase())

    private fun compare(value: Any, expected: Any?): Int? =
        if (value is Number && expected is Number) value.toDouble().compareTo(expected.toDouble()) else null
}
