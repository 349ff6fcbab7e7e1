package agent.tracker

import agent.config.StaticDependentSessionMetric
import agent.session.Session
import app.enrichment.EnrichmentAttribute

/** The session a configuration event belongs to; protected, so no event modifier can change it. */
class ConfigInfoEvent(private val session: Session) : StaticDependentSessionMetric {
    override fun attributes() = listOf(EnrichmentAttribute("dt.rum.session.id", session.sessionId))
}
