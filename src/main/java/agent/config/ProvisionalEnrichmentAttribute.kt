package agent.config

import app.enrichment.EnrichmentAttribute
import org.json.JSONObject

/** A source of attributes that enrich an event. */
interface ProvisionalEnrichmentAttribute {
    fun attributes(): List<EnrichmentAttribute>
}

/** Session attributes that depend on the tracker reporting the event. */
interface TrackerDependentSessionMetric : ProvisionalEnrichmentAttribute

/** Session attributes that do not change during a session; they are protected. */
interface StaticDependentSessionMetric : ProvisionalEnrichmentAttribute

/** Changes an enriched event before it is stored; the dispatcher keeps only the changes that its rules allow. */
fun interface EventModifier {
    fun apply(event: JSONObject, arguments: Array<Any>?): JSONObject
}
