package config

/** The agent state that the server's "dynamicConfig.state" sets. */
sealed interface AgentState

/** "enabled", or with [enabled] true "priority=high": only high-priority data is then sent. */
data class EnabledState(val enabled: Boolean) : AgentState

/** "disabled": the agent captures nothing. */
data object DisabledState : AgentState

/** A parsed server response: the agent state, the new configuration (null when not newer) and the app configurations. */
data class ConfigUpdate(val agentState: AgentState, val beaconConfig: app.metrics.BeaconConfig?, val apps: Any?)
