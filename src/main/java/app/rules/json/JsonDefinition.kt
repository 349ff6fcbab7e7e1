/*
 * Carries one rule definition as a data class whose fields are all nullable, so keys missing from
 * the JSON stay null.
 */
package app.rules.json

data class JsonDefinition(
    val logic: String?,
    val conditions: List<*>?,
    val key: String?,
    val matcher: String?,
    val values: List<*>?,
    val events: List<*>?,
    val value: Any?,
    val from: Long?,
    val to: Long?,
    val searchType: String?,
) {
    /**
     * Prints the label JSONDefinition instead of the class name and otherwise follows the
     * generated data-class layout.
     */
    override fun toString(): String =
        "JSONDefinition(logic=" + logic + ", conditions=" + conditions + ", key=" + key + ", matcher=" + matcher +
            ", values=" + values + ", events=" + events + ", value=" + value + ", from=" + from + ", to=" + to +
            ", searchType=" + searchType + ")"
}
