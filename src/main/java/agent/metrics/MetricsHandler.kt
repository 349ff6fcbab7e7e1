package agent.metrics

/** The handle on the latest metrics: the agent's metrics cache. */
typealias MetricsHandler = app.metrics.store.MetricsCache
