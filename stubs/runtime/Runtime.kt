// Stand-ins for two runtimes under one package: the mobile SDK's network service and scheduler, and
// the compiled-form names of the Compose runtime that the decompiled composables call: each member hands
// on to the real androidx.compose.runtime.Composer, so these functions run inside real compositions.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)
package runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ScopeUpdateScope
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

    val inserting: Boolean get() = composer.inserting
    val skipping: Boolean get() = composer.skipping
    fun skipping(): Boolean = composer.skipping
    fun startRestartGroup(key: Int) { composer.startRestartGroup(key) }
    fun endRestartGroup(): RestartScope? = composer.endRestartGroup()?.let { RestartScope(it) }
    fun skipToGroupEnd() = composer.skipToGroupEnd()
    fun startReplaceableGroup(key: Int) = composer.startReplaceableGroup(key)
    /** Closes a node when [isNode], else a group. */
    fun end(isNode: Boolean) = if (isNode) composer.endNode() else composer.endReplaceableGroup()
    @Suppress("UNCHECKED_CAST")
    fun consume(local: Any?): Any? = composer.consume(local as CompositionLocal<Any?>)
    fun startReusableNode() = composer.startReusableNode()
    fun createNode(factory: () -> Any?) = composer.createNode(factory)
    fun useNode() = composer.useNode()
    fun changed(value: Any?): Boolean = composer.changed(value)
    fun changedInstance(value: Any?): Boolean = composer.changedInstance(value)
    fun rememberedValue(): Any? = composer.rememberedValue()
    fun updateRememberedValue(value: Any?) = composer.updateRememberedValue(value)

    /** Runs a composable block in this composition, the way compiled code calls a composable lambda. */
    @Suppress("UNCHECKED_CAST")
    fun compose(block: @Composable () -> Unit) = (block as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 1)
    fun changed(value: Boolean): Boolean = composer.changed(value)
}

/** Holds the composer that a layout's content skips or runs with. */
class ComposerHolder(@JvmField val composer: Composer?)

object ComposeUtils {
    /** Sets [value] on the current node with [setter] when inserting or when it changed. */
    @JvmStatic
    fun update(value: Any?, setter: node.NodeSetter?, composer: Composer) {
        if (setter != null) Updater.set(value, setter, composer)
    }
}


class RestartScope(private val scope: ScopeUpdateScope) {
    var block: ((Composer, Int) -> Unit)? = null
        set(value) {
            field = value
            if (value != null) scope.updateScope { composer, changed -> value(Composer(composer), changed) }
        }
}

object ComposerSentinels {
    @JvmField val empty: Any? = androidx.compose.runtime.Composer.Empty
}

object Updater {
    /** Sets a node property when the value is new (setter: a node setter, `Node.(value) -> Unit`). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun set(value: Any?, setter: Any, composer: Composer) =
        androidx.compose.runtime.Updater<Any?>(composer.composer).set(value, setter as Any?.(Any?) -> Unit)
}

typealias NodeUpdater = Updater

/** The compiled form's change flags for a restart: the real runtime's. */
fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

/** The compiled-form names of a Compose state (runtime.ValueState) and a mutable one. */
interface ValueState {
    fun getValue(): Any?
}

class MutableValueState(private val state: androidx.compose.runtime.MutableState<Any?>) : ValueState {
    override fun getValue(): Any? = state.value

    fun setValue(value: Any?) {
        state.value = value
    }
}
