// A stand-in for the HTTP request library's cache dispatcher's network queue (private to the library).
package requests

import com.android.volley.Request
import java.util.concurrent.LinkedBlockingQueue

class RequestRouter {
    @JvmField val networkQueue = LinkedBlockingQueue<Request<*>>()
}
