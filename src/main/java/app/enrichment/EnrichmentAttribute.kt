/*
 * A key-value enrichment attribute whose attribute list holds only itself.
 */
package app.enrichment

import agent.config.ProvisionalEnrichmentAttribute

data class EnrichmentAttribute(val key: String, val value: Any) : ProvisionalEnrichmentAttribute {
    override fun attributes() = listOf(this)
}
