package app.assurance.wrapper

/** Builds the agent's data requests; handed to the response parser. */
class TaggedWrapper
