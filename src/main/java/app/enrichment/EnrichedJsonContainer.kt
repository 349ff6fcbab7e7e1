package app.enrichment

import org.json.JSONObject

/**
 * Holds a JSONObject with a list whose entries may be null.
 */
data class EnrichedJsonContainer(
    val enrichedJson: JSONObject,
    val overriddenAttributes: List<Any?>,
)
