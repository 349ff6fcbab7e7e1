// Stand-in name for the coroutine library's exception handling: handed on to kotlinx.coroutines (served).
package concurrency

import kotlin.coroutines.CoroutineContext

object ExceptionHandling {
    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    @JvmStatic
    fun handle(context: CoroutineContext, exception: Throwable) = kotlinx.coroutines.handleCoroutineException(context, exception)
}
