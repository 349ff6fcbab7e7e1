package agent.instrumentation

/** How the agent was built into the app. */
enum class InstrumentationFlavor { PLUGIN, FLUTTER }
