// The HTTP request library's request (served: volley) under the name the files use, and a stand-in for its cache
// dispatcher's network queue (private to the library).
package requests

import java.util.concurrent.LinkedBlockingQueue

typealias Request = http.Request

class RequestRouter {
    @JvmField val networkQueue = LinkedBlockingQueue<Request>()
}
