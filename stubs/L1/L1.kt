// Stand-in for the coroutines library's forwarding flow collector, which no registry serves under this name.
package L1

import app.metrics.StoreContinuation
import app.metrics.UpdateContinuation
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Hands each value on to [collector]. */
class u_2(private val collector: FlowCollector<Any?>, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        suspendCoroutineUninterceptedOrReturn<Any?> { b(value, it) }
    }

    /** [emit] in compiled form: kind 0 resumes through a StoreContinuation, the others through an UpdateContinuation. */
    fun b(value: Any?, continuation: Continuation<Any?>): Any? {
        val label: Int
        val cont: Continuation<Any?>
        if (kind == 0) {
            val c = continuation as? StoreContinuation
            cont = if (c != null && c.label and Int.MIN_VALUE != 0) c.also { it.label -= Int.MIN_VALUE } else StoreContinuation(this, continuation)
            label = cont.label
        } else {
            val c = continuation as? UpdateContinuation
            cont = if (c != null && c.label and Int.MIN_VALUE != 0) c.also { it.label -= Int.MIN_VALUE } else UpdateContinuation(this, continuation)
            label = cont.label
        }
        if (label == 0) {
            if (cont is StoreContinuation) cont.label = 1 else (cont as UpdateContinuation).label = 1
            val emit: suspend (Any?) -> Unit = collector::emit
            if (emit.startCoroutineUninterceptedOrReturn(value, cont) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        } else {
            ((if (cont is StoreContinuation) cont.result else (cont as UpdateContinuation).result) as Result<*>).getOrThrow()
        }
        return Unit
    }
}
