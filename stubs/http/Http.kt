// The HTTP request library (served: volley) under the names the files use, and the main-thread poster that its
// ExecutorDelivery keeps unnamed.
package http

import android.os.Handler
import java.util.concurrent.Executor

typealias Request = com.android.volley.Request<*>
typealias Response = com.android.volley.Response<*>

/** Runs each command on the handler's thread. */
class ExecutorDelivery(private val handler: Handler, kind: Int) : Executor {
    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
