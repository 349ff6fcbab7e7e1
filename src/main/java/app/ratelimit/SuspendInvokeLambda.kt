package app.ratelimit

/**
 * The block runs in the caller's coroutine, with no new scope or dispatcher.
 */
internal class SuspendInvokeLambda {
    // Invokes the block it is given.
    val runBlock: suspend (suspend () -> Unit) -> Unit = { block ->
        block()
    }
}
