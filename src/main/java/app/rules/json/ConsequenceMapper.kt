/*
 * Converts one element of a rule's JSON consequences array into a RuleConsequence; getString
 * throws when id or type is missing, while detail is read optionally.
 */
package app.rules.json

import app.auth.IdentityUtils
import app.rules.RuleConsequence
import org.json.JSONObject

object ConsequenceMapper {
    /** {"id", "type", "detail"} to a RuleConsequence; anything else throws. */
    val jsonMapper: Function1<Any, RuleConsequence> = { json ->
        val consequence = json as? JSONObject ?: throw Exception()
        RuleConsequence(
            consequence.getString("id"),
            consequence.getString("type"),
            IdentityUtils.jsonObjectToMap(consequence.optJSONObject("detail")),
        )
    }
}
