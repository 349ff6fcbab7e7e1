// Stand-ins for the camera library's future callback and async function, and its immediate future
// (the served Guava one).
// Stand-in for the web view library's provider factory.
package futures

import com.google.common.util.concurrent.Futures
import concurrent.FutureResult
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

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

interface WebViewProviderFactory {
    fun getSupportedFeatures2(): Array<String>
    fun getStatics(): StaticsBoundaryInterface
    fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface
}
