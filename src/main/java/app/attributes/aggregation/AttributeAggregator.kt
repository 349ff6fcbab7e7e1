package app.attributes.aggregation

import agent.config.ProvisionalEnrichmentAttribute
import app.enrichment.OverridableAttribute

/** Merges the attributes of [sources]; for a key given twice the later source wins. */
class AttributeAggregator(private val sources: List<ProvisionalEnrichmentAttribute>) {
    fun aggregate(): Map<String, OverridableAttribute> =
        sources.flatMap { it.attributes() }.associateBy { it.key }
}
