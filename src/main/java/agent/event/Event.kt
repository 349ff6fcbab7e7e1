package agent.event

/** A dispatched event as it is stored. */
typealias Event = app.database.MetricsMapper
