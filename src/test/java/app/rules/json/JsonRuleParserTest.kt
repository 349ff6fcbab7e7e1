/*
 * Checks JsonRuleParser on JSON built by the helpers. A parser built with 0 returns a
 * RuleCondition, and one built with 1 returns a LaunchRule. Conditions are evaluated against plain
 * maps, to check each matcher name, and/or groups, nested keys and case handling. Input that is
 * not supported is expected to throw. For a rule that cannot be built, the parser logs under
 * LaunchRulesEngine and then throws.
 */
package app.rules.json

import app.rules.LaunchRule
import app.rules.RuleCondition
import app.rules.RuleConsequence
import core.ExtensionApi
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class JsonRuleParserTest {
    /**
     * An empty subclass is enough, because the tests only pass the API through to the parser.
     */
    private val api = object : ExtensionApi() {}

    /**
     * Builds the JSON text of a single matcher condition from a key, a matcher name and any number
     * of values.
     */
    private fun matcher(key: String, matcher: String, vararg values: Any) =
        """{"type":"matcher","definition":{"key":"$key","matcher":"$matcher","values":${values.map { JSONObject.wrap(it) }}}}"""

    private fun rule(condition: String) = JSONObject(
        """{"condition":$condition,"consequences":[{"id":"c1","type":"add","detail":{"eventdata":{"a":1}}}]}"""
    )

    /**
     * build() must give a non-null condition for every matcher used here.
     */
    private fun condition(json: String) = (JsonRuleParser(api, 0).invoke(JSONObject(json)) as RuleCondition).build()!!

    @Test
    fun ruleIsBuiltAndEvaluatesAgainstEventData() {
        val group = """{"type":"group","definition":{"logic":"and","conditions":[${matcher("~type", "eq", "com.adobe.eventType.generic.track")},${matcher("contextdata.n", "gt", 3)}]}}"""
        // The group joins two matchers with "and", and contextdata.n reaches the nested map under
        // contextdata.
        val rule = JsonRuleParser(api, 1).invoke(rule(group)) as LaunchRule
        val consequence = rule.consequences.single() as RuleConsequence
        assertEquals("c1", consequence.id)
        assertEquals(mapOf("eventdata" to mapOf("a" to 1)), consequence.detail)
        // "eq" matches even though the case differs, and 4 is greater than 3, so the and-group
        // holds.
        assertTrue(rule.condition.evaluate(mapOf("~type" to "COM.adobe.eventType.generic.track", "contextdata" to mapOf("n" to 4))))
        // With n equal to 3, "gt" fails, and so does the whole and-group.
        assertFalse(rule.condition.evaluate(mapOf("~type" to "com.adobe.eventType.generic.track", "contextdata" to mapOf("n" to 3))))
    }

    @Test
    fun matchersFollowTheirNames() {
        val data = mapOf("s" to "Hello World", "n" to 5)
        // "co" finds "world" in "Hello World" despite the capital W.
        assertTrue(condition(matcher("s", "co", "world")).evaluate(data))
        assertFalse(condition(matcher("s", "nc", "world")).evaluate(data))
        // "ne" with two values holds because "Hello World" equals neither of them.
        assertTrue(condition(matcher("s", "ne", "x", "y")).evaluate(data))
        assertTrue(condition(matcher("s", "sw", "hello")).evaluate(data))
        // Int 5 compared with 5.0 shows that numbers are compared by value across Int and Double.
        assertTrue(condition(matcher("n", "le", 5.0)).evaluate(data))
        assertFalse(condition(matcher("n", "lt", 5)).evaluate(data))
        // "nx" holds and "ex" fails for the key x, which is absent from the data.
        assertTrue(condition(matcher("x", "nx")).evaluate(data))
        assertFalse(condition(matcher("x", "ex")).evaluate(data))
        // Only the second matcher holds, which is enough for "or".
        val or = """{"type":"group","definition":{"logic":"or","conditions":[${matcher("n", "eq", 1)},${matcher("n", "eq", 5)}]}}"""
        assertTrue(condition(or).evaluate(data))
    }

    @Test
    fun unsupportedConditionThrowsWithTheInput() {
        val json = JSONObject("""{"type":"historical","definition":{}}""")
        val e = runCatching { JsonRuleParser(api, 0).invoke(json) }.exceptionOrNull()
        assertTrue(e is JSONException)
        // The message embeds the input JSON and ends with a space, so it is compared exactly.
        assertEquals("Unsupported [rule.condition] JSON format: $json ", e!!.message)
    }

    @Test
    fun ruleWhoseConditionCannotBeEvaluatedIsLoggedAndThrown() {
        // "zz" is not a known matcher. Building the rule fails with a plain Exception and logs
        // under the LaunchRulesEngine tag.
        val e = runCatching { JsonRuleParser(api, 1).invoke(rule(matcher("a", "zz", 1))) }.exceptionOrNull()
        assertEquals(Exception::class.java, e!!.javaClass)
        assertTrue(ShadowLog.getLogsForTag("LaunchRulesEngine").any { "Failed to build LaunchRule from JSON" in it.msg })
        // Input that is not a JSONObject also ends in a plain Exception.
        assertEquals(Exception::class.java, runCatching { JsonRuleParser(api, 1).invoke("not a rule") }.exceptionOrNull()!!.javaClass)
    }
}
