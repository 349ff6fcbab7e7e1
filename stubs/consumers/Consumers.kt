// Stand-in for library callbacks, which no registry serves: a value consumer, and the socket's script
// run that follows the wait for its web view.
package consumers

import app.auth.WorkerRunnable
import assurance.WebViewSocket

fun interface ValueConsumer {
    fun accept(value: Any?)
}

/** Kind 3: runs the worker's script (its payload) in the socket's web view, and frees the socket once done. */
class CallbackRunnable(private val worker: WorkerRunnable, private val kind: Int) : Runnable {
    override fun run() {
        val socket = worker.target as WebViewSocket
        val webView = socket.webView
        if (webView == null) {
            socket.scriptSemaphore.release()
            return
        }
        webView.evaluateJavascript(worker.payload as String) { socket.scriptSemaphore.release() }
    }
}
