// Stand-in for the monitoring agent's server (no registry serves it, and a server is not rebuilt): a loopback HTTP
// server on an ephemeral port that keeps the events of each beacon it gets and answers with its configuration
// for the beacon's application, or with [answer] when one is set, under [status] and [headers].
package monitoring

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.LinkedBlockingQueue
import java.util.zip.GZIPInputStream
import org.json.JSONArray
import org.json.JSONObject

class MonitoringServer {
    /** The events of each beacon received, in order. */
    val beacons = LinkedBlockingQueue<JSONArray>()

    /** The configuration revision and capture flag that it answers with. */
    @Volatile
    var revision = 1L

    @Volatile
    var capture = true

    /** Answered as it is, instead of the configuration, when set. */
    @Volatile
    var answer: String? = null

    /** The status and headers that it answers with. */
    @Volatile
    var status = 200

    @Volatile
    var headers = mapOf<String, String>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/mbeacon") { exchange ->
            // Read before the beacon is kept, so a change made once it is seen applies to the next beacon.
            val status = status
            headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
            beacons.add(JSONArray(GZIPInputStream(exchange.requestBody).reader().readText()))
            val query = exchange.requestURI.rawQuery.split('&').associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val body = (answer ?: JSONObject().put("status", "ok").put("revision", revision)
                .put("dynamicConfig", JSONObject().put("state", "enabled")).put("environmentConfig", JSONObject())
                .put("appConfig", JSONObject().put("applicationId", query["app"]).put("capture", capture)).toString()).toByteArray()
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    val beaconUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/mbeacon"

    fun stop() = server.stop(0)
}
