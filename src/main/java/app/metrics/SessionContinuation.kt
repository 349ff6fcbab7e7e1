/*
 * Resumption frame for a suspend call into z_2. On resume it stores the result and sets label's
 * sign bit, which Kotlin state machines use to mark a resumed frame. It then re-enters self.b with
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.metrics

import C9.z_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SessionContinuation(
    private val self: z_2,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(param: Result<Any?>): Any? {
        this.result = param
        this.label = this.label or Int.MIN_VALUE
        return self.b(null, this)
    }
}
