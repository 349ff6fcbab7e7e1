package http

/** A received HTTP response; [body] is null when the response has none. */
class HttpResponse(val statusCode: Int, val headers: Map<String, String>, val body: Body?) {
    class Body(private val content: String?) {
        fun text(): String? = content
    }
}
