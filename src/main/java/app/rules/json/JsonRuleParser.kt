/*
 * Turns JSON rule input into rule objects, chosen by mode. Mode 0 parses a condition object
 * through RuleParser.parseCondition. Any other mode builds a LaunchRule from a rule object's
 * condition and consequences. Both paths throw instead of returning null, so a caller gets either
 * a result or an exception.
 */
package app.rules.json

import core.ExtensionApi
import logging.Logger2
import app.rules.FlowWrapper
import app.rules.LaunchRule
import app.rules.RuleParser
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JsonRuleParser(private val extensionApi: ExtensionApi, private val mode: Int) : Lambda<Any>(1), Function1<Any, Any> {

    override fun invoke(input: Any): Any {
        when (this.mode) {
            0 -> {
                // Input that is not a JSONObject is passed on as null. Whenever parseCondition
                // yields null, the original input is quoted in the JSONException message.
                val conditionJson = if (input is JSONObject) input else null
                RuleParser.parseCondition(conditionJson, extensionApi)?.let {
                    return it
                }
                throw JSONException("Unsupported [rule.condition] JSON format: " + input + " ")
            }

            else -> {
                val ruleJson = if (input is JSONObject) input else null
                val wrapper: FlowWrapper? = ruleJson?.let {
                    val conditionJson = it.optJSONObject("condition")
                    val consequencesJson = it.optJSONArray("consequences")
                    // Both keys must be present with the right types, because optJSONObject and
                    // optJSONArray give null for missing or mismatched values.
                    if (conditionJson == null || consequencesJson == null) {
                        Logger2.log(
                            "LaunchRulesEngine",
                            "JSONRule",
                            "Failed to extract [rule.condition] or [rule.consequences]."
                        )
                        null
                    } else {
                        FlowWrapper(
                            19,
                            conditionJson,
                            consequencesJson,
                            false
                        )
                    }
                }
                if (wrapper != null) {
                    // The condition stored in the wrapper is cast back to JSONObject before
                    // parsing.
                    RuleParser.parseCondition(
                        wrapper.condition as JSONObject,
                        extensionApi
                    )
                        ?.build().let {
                            if (it == null) {
                                Logger2.log(
                                    "LaunchRulesEngine",
                                    "JSONRule",
                                    "Failed to build LaunchRule from JSON, the [rule.condition] can't be parsed to Evaluable."
                                )
                            } else {
                                // The consequences array goes with ConsequenceMapper.jsonMapper to
                                // RuleParser.map, and the result becomes the rule's second
                                // argument.
                                return LaunchRule(
                                    it,
                                    RuleParser.map(
                                        ConsequenceMapper.jsonMapper,
                                        wrapper.consequences as JSONArray
                                    )
                                )
                            }
                        }
                }
                // Every failure in this branch ends here with a message-less Exception. Input that
                // is not an object reaches this point without any log entry.
                throw Exception()
            }
        }
    }
}
