package agent.config

/** Holds the agent's event dispatcher. */
interface EventDispatchOwner {
    val dispatcher: EventDispatcher
}
