package app.flow

/** Runs the dispatcher's work one block at a time, in submission order: the agent's block queue. */
typealias EventFlowGovernor = app.queue.BlockQueue
