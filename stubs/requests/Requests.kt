// Stand-in for an HTTP library's request and its network queue, which no registry serves here.
package requests

import java.util.concurrent.LinkedBlockingQueue

open class Request(@JvmField val url: String)

class RequestRouter {
    @JvmField val networkQueue = LinkedBlockingQueue<Request>()
}
