// The main-thread poster that the HTTP request library's (volley's) ExecutorDelivery keeps unnamed.
package http

import android.os.Handler
import java.util.concurrent.Executor

/** Runs each command on the handler's thread. */
class ExecutorDelivery(private val handler: Handler, kind: Int) : Executor {
    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
