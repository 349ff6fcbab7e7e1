package app.assurance.wrapper

import http.Request
import http.Response

/** Hands a response to its request on the delivery thread, then runs the follow-up. */
class DeliveryRunnable(
    private val request: Request,
    private val response: Response,
    private val runnable: Runnable?,
    private val kind: Int
) : Runnable {
    override fun run() {
        // A request cancelled before delivery gets neither its result nor its error.
        if (request.canceled) {
            request.finish("canceled-at-delivery")
            return
        }
        if (response.isSuccess()) {
            request.deliverResponse(response.result)
        } else {
            request.deliverError(response.error)
        }
        if (response.intermediate) {
            request.addMarker("intermediate-response")
        } else {
            request.finish("done")
        }
        runnable?.run()
    }
}
