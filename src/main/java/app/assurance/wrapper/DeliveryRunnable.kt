package app.assurance.wrapper

import com.android.volley.ExecutorDelivery
import com.android.volley.Request
import com.android.volley.Response
import java.util.concurrent.Executor

/** Hands a response to its request on the delivery thread, then runs the follow-up. */
class DeliveryRunnable(
    private val request: Request<*>,
    private val response: Response<*>,
    private val runnable: Runnable?,
    kind: Int
) : Runnable {
    // The library's own delivery runnable (private to its ExecutorDelivery) runs here, on this thread: a request
    // cancelled before delivery gets neither its result nor its error.
    override fun run() = ExecutorDelivery(Executor { it.run() }).postResponse(request, response, runnable)
}
