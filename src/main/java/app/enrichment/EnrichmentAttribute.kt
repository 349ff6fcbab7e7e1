package app.enrichment

/**
 * Value is non-null; equality compares both key and value.
 */
data class EnrichmentAttribute(val key: String, val value: Any)
