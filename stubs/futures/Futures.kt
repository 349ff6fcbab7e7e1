// Stand-ins for the camera library's future callback and async function, and its immediate future
// (the served Guava one).
package futures

import com.google.common.util.concurrent.Futures
import concurrent.FutureResult

interface ResultCallback {
    fun onSuccess(result: Any?)
    fun onFailure(throwable: Throwable?)
}

fun interface AsyncTransform {
    fun apply(input: Any?): FutureResult?
}

object FutureFactory {
    @JvmStatic fun immediate(value: Any?): FutureResult = Futures.immediateFuture(value)
}
