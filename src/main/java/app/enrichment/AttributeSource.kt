package app.enrichment

import agent.config.ProvisionalEnrichmentAttribute

/** Enrichment from the agent itself: the screen the event happened on, or the application id. */
class AttributeSource private constructor(
    private val key: String,
    private val value: Any,
) : ProvisionalEnrichmentAttribute {
    constructor(viewContext: Any) : this("view.name", viewContext)

    constructor(applicationId: String) : this("dt.rum.application.id", applicationId)

    override fun attributes() = listOf(EnrichmentAttribute(key, value))
}
