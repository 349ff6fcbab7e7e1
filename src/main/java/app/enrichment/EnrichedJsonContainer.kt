package app.enrichment

import org.json.JSONObject

/**
 * Holds an enriched event with the attributes whose values were overridden.
 */
data class EnrichedJsonContainer(
    val enrichedJson: JSONObject,
    val overriddenAttributes: List<EnrichmentAttribute>,
)
