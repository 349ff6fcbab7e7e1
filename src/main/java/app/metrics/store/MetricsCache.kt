package app.metrics.store

import app.metrics.MetricsDataModel

/** The agent's cache of the latest metrics, handed to the dispatcher. */
class MetricsCache {
    @Volatile
    var metrics: MetricsDataModel? = null
}

/** The session's information at the time an event is reported. */
class SessionInformationMetrics
