package request

/** Builds the agent's configuration requests; handed to the response parser. */
class ConfigRequestFactory
