package agent.session

/** The monitored user session that events are reported in. */
class Session(val sessionId: String)
