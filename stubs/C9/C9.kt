// Stand-in for an obfuscated library class with a suspend method `b`, which no registry serves under this name.
package C9

import app.metrics.SessionContinuation
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Runs [block] as one suspend call and returns its result. */
class z_2(private val block: suspend () -> Any?) {
    suspend fun run(): Any? = suspendCoroutineUninterceptedOrReturn { b(null, it) }

    /** [run] in compiled form: a SessionContinuation keeps the label and the result across the suspension. */
    fun b(value: Any?, continuation: Continuation<Any?>): Any? {
        val previous = continuation as? SessionContinuation
        val cont = if (previous != null && previous.label and Int.MIN_VALUE != 0) {
            previous.also { it.label -= Int.MIN_VALUE }
        } else {
            SessionContinuation(this, continuation)
        }
        if (cont.label == 0) {
            cont.label = 1
            return block.startCoroutineUninterceptedOrReturn(cont)
        }
        return (cont.result as Result<*>).getOrThrow()
    }
}
