// Stand-ins for library future helpers, which no registry serves: the camera library's future callback, async
// function and immediate future (the served Guava one), the done value of a future (handed on to Guava), a transform
// future's completer, the web view library's provider factory, and the web view setup of the session's socket.
package futures

import android.webkit.WebView
import assurance.WebViewSocket
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.lang.ref.WeakReference
import java.util.concurrent.Future
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

interface ResultCallback {
    fun onSuccess(result: Any?)
    fun onFailure(throwable: Throwable?)
}

fun interface AsyncTransform {
    fun apply(input: Any?): ListenableFuture<Any?>?
}

object FutureFactory {
    @JvmStatic fun immediate(value: Any?): ListenableFuture<Any?> = Futures.immediateFuture(value)
}

interface WebViewProviderFactory {
    fun getSupportedFeatures2(): Array<String>
    fun getStatics(): StaticsBoundaryInterface
    fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface
}

object FutureResults {
    @JvmStatic
    fun getDone(future: Future<*>): Any? = com.google.common.util.concurrent.Futures.getDone(future)
}

/** Completes a future once: with a value, an error, or cancelled. */
class Completer {
    @JvmField var value: Any? = null
    @JvmField var error: Throwable? = null
    @JvmField var done = false

    fun set(value: Any?) = complete { this.value = value }
    fun setException(error: Throwable?) = complete { this.error = error }

    private fun complete(block: () -> Unit): Boolean {
        if (done) return false
        block()
        done = true
        return true
    }
}

/** A future that transforms [inputFuture]'s result; its completer completes it. */
class TransformFuture(@JvmField var inputFuture: Future<*>?) {
    @JvmField var completer: Completer? = Completer()
    @JvmField var cancelled = false

    fun cancel(mayInterruptIfRunning: Boolean) {
        cancelled = true
        completer = null
    }
}

/** Makes the socket's web view on the handler's thread and opens the socket. */
class RunnableWrapper(private val socket: WebViewSocket, private val ref: WeakReference<WebViewSocket>) : Runnable {
    override fun run() {
        val s = ref.get() ?: return
        s.webView = WebView(s.context).also { it.settings.javaScriptEnabled = true }
        s.readySemaphore.release()
    }
}
