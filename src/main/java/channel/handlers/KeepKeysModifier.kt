/*
 * Selects attributes by dotted prefix or one exact key; apply returns each attribute unchanged.
 */
package channel.handlers

import app.attributes.modifier.AttributeModifier
import app.attributes.modifier.JsonAttributeValue

/** Keeps the keys under [prefix] ("prefix.") and [alwaysKept]. */
class KeepKeysModifier(private val prefix: String, private val alwaysKept: String? = null) : AttributeModifier {
    /**
     * With prefix "a", "a.b" matches, but "a" and "ab" do not.
     */
    override fun matches(key: String) = key.startsWith("$prefix.") || key == alwaysKept

    override fun apply(attribute: JsonAttributeValue) = attribute
}
