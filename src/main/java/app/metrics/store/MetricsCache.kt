package app.metrics.store

/** The agent's cache of the latest metrics, handed to the dispatcher. */
class MetricsCache

/** The session's information at the time an event is reported. */
class SessionInformationMetrics
