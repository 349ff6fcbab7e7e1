package http

import okhttp3.OkHttpClient
import okhttp3.Request

/** The agent's HTTP client, handed to the response parser. */
class HttpClient {
    private val client = OkHttpClient()

    /** Sends [request] and reads the whole response (header names looked up regardless of case); a failed connection throws IOException. */
    fun send(request: Request): HttpResponse = client.newCall(request).execute().use { response ->
        HttpResponse(response.code, response.headers.toMap().toSortedMap(String.CASE_INSENSITIVE_ORDER),
            response.body?.let { HttpResponse.Body(it.string()) })
    }
}
