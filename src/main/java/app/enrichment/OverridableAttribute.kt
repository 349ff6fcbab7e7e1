/*
 * Gives EnrichmentAttribute a second name; both names denote one type.
 */
package app.enrichment

typealias OverridableAttribute = EnrichmentAttribute
