package app.attributes.modifier

/** A key with its value, as an event modifier added or replaced it. */
data class JsonAttributeValue(val key: String, val value: Any?)

/** A rule for the keys it matches: the attribute to write, or null to drop it. */
interface AttributeModifier {
    fun matches(key: String): Boolean

    fun apply(attribute: JsonAttributeValue): JsonAttributeValue?
}

/** A rule that keeps or drops every key that [predicate] accepts. */
class KeyRule(private val keep: Boolean, private val predicate: (String) -> Boolean) : AttributeModifier {
    override fun matches(key: String) = predicate(key)

    override fun apply(attribute: JsonAttributeValue) = if (keep) attribute else null
}

object AttributeModifierMatcher {
    /** The first rule that matches the key decides; an attribute that no rule matches is dropped. */
    fun match(attribute: JsonAttributeValue, modifiers: Array<AttributeModifier>): JsonAttributeValue? =
        modifiers.firstOrNull { it.matches(attribute.key) }?.apply(attribute)
}

object AttributeKeys {
    const val SESSION_PROPERTIES_KEY = "session_properties"
    const val EVENT_PROPERTIES_KEY = "event_properties"

    /** May always be replaced, e.g. to mask it. */
    const val ALWAYS_KEPT_KEY = "url.full"

    /** Enrichment keys whose value, when the event brings its own, is listed as overridden. */
    val reportedOverrideKeys: Collection<String> = setOf("view.name")

    val protectedKeys: AttributeModifier =
        KeyRule(false) { it.startsWith("dt.") || it.startsWith("characteristics.") || it == "start_time" || it == "duration" }
    val addableKeys: AttributeModifier = KeyRule(true) { it.startsWith("url.") || it.startsWith("exception.") }
    val overridableKeys: AttributeModifier = KeyRule(true) { it == "view.name" || it == "exception.message" }

    /** Any other key is protected. */
    val protectedKeysEncode: AttributeModifier = KeyRule(false) { true }
}
