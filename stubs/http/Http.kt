// Stand-ins for the HTTP request library's request, response and main-thread executor (the library's own
// delivery runnable is private to it).
package http

import android.os.Handler
import java.util.concurrent.Executor

abstract class Request {
    val markers = ArrayList<String>()
    var delivered = false
        private set
    var canceled = false

    fun markDelivered() {
        delivered = true
    }

    fun addMarker(tag: String) {
        markers.add(tag)
    }

    fun finish(tag: String) {
        addMarker(tag)
    }

    abstract fun deliverResponse(result: Any?)
    abstract fun deliverError(error: Exception?)
}

class Response(@JvmField val result: Any?, @JvmField val error: Exception?, @JvmField val intermediate: Boolean = false) {
    fun isSuccess(): Boolean = error == null
}

/** Runs each command on the handler's thread. */
class ExecutorDelivery(private val handler: Handler, private val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
