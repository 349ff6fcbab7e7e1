package app.work

/** Holds the queue that ScopedRunLambda submits its blocks to. */
class WorkHolder(@JvmField val target: Any?)
