// Stand-ins for two runtimes under one package: the mobile SDK's network service and scheduler, and
// the compiled-form Compose composer, which delegates to the real androidx.compose.runtime.Composer.
package runtime

import network.NetworkRequest
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/** A finished request: its status and body. */
class Connection(val responseCode: Int, val body: String?)

fun interface NetworkCallback {
    fun call(connection: Connection?)
}

interface NetworkService {
    fun connectAsync(request: NetworkRequest, callback: NetworkCallback)
}

/** Sends each request on its own thread; a request that cannot connect gives a null connection. */
class UrlNetworkService : NetworkService {
    override fun connectAsync(request: NetworkRequest, callback: NetworkCallback) {
        thread {
            val connection = try {
                val http = URL(request.url).openConnection() as HttpURLConnection
                http.requestMethod = request.method.name
                http.connectTimeout = request.connectTimeout * 1000
                http.readTimeout = request.readTimeout * 1000
                request.headers.forEach { (k, v) -> http.setRequestProperty(k, v) }
                val code = http.responseCode
                val stream = if (code < 400) http.inputStream else http.errorStream
                Connection(code, stream?.bufferedReader()?.use { it.readText() }).also { http.disconnect() }
            } catch (e: java.io.IOException) {
                null
            }
            callback.call(connection)
        }
    }
}

class Scheduler {
    companion object {
        @JvmField val DEFAULT = Scheduler()
    }
}

/** The compiled-form composer: group and reuse calls go to the real [composer]. */
class Composer(@JvmField val composer: androidx.compose.runtime.Composer) {
    /** The real composer keeps its reusing group; enabling reuse applies it there. */
    val reusingGroup: Int get() = 0

    var reusing: Boolean = false
        set(value) {
            field = value
            if (value) composer.enableReusing() else composer.disableReusing()
        }

    fun startGroup(key: Int) = composer.startReplaceableGroup(key)

    /** Closes a node when [isNode], else a group. */
    fun end(isNode: Boolean) = if (isNode) composer.endNode() else composer.endReplaceableGroup()

    fun changed(value: Boolean): Boolean = composer.changed(value)
}

/** Holds the composer that a layout's content skips or runs with. */
class ComposerHolder(@JvmField val composer: Composer?)

object ComposeUtils {
    /** Sets [value] on the current node with [setter] when inserting or when it changed. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun update(value: Any?, setter: node.NodeSetter?, composer: Composer) {
        val real = composer.composer
        if (setter != null && (real.inserting || real.rememberedValue() != value)) {
            real.updateRememberedValue(value)
            real.apply(value, setter as Any?.(Any?) -> Unit)
        }
    }
}
