// Stand-in for the WebView Flutter plugin's client side, which no registry serves: its two WebView
// clients post each client event to the main thread, where it is sent to the Dart side on the
// event's message channel; objects are sent as identifiers kept by the plugin's instance manager, each new
// one announced first with its fields. Its platform view is a WebView with the client that Dart created.
package app.webview

import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.content.Context
import io.flutter.plugin.platform.PlatformView
import app.dispatch.CallbackTask
import app.webkit.WebResourceErrorData
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.IdentityHashMap

/** Writes plain values as the standard codec does, and any other object as its identifier. */
class InstanceCodec(private val messenger: BinaryMessenger) : StandardMessageCodec() {
    private val identifiers = IdentityHashMap<Any, Long>()
    private val instances = HashMap<Long, Any>()

    @Synchronized
    fun identifierOf(instance: Any): Long =
        identifiers.getOrPut(instance) { (instances.keys.maxOrNull() ?: -1L).plus(1).also { instances[it] = instance } }

    /** Keeps [instance] under the identifier the Dart side chose for it. */
    @Synchronized
    fun addInstance(instance: Any, identifier: Long) {
        identifiers[instance] = identifier
        instances[identifier] = instance
    }

    @Synchronized
    fun instance(identifier: Long): Any? = instances[identifier]

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            null, is Boolean, is Number, is CharSequence, is ByteArray, is List<*>, is Map<*, *> -> super.writeValue(stream, value)
            else -> {
                val known = synchronized(this) { identifiers.containsKey(value) }
                val identifier = identifierOf(value)
                if (!known) announce(value, identifier)
                stream.write(INSTANCE_TYPE)
                super.writeValue(stream, identifier)
            }
        }
    }

    /** Tells the Dart side of a new instance: its identifier, then the fields its type carries. */
    private fun announce(value: Any, identifier: Long) {
        val (type, fields) = when (value) {
            is WebResourceRequest -> "WebResourceRequest" to
                listOf(value.url.toString(), value.isForMainFrame, value.isRedirect, value.hasGesture(), value.method, value.requestHeaders)
            is WebResourceResponse -> "WebResourceResponse" to listOf(value.statusCode)
            is WebResourceErrorData -> "WebResourceErrorCompat" to listOf(value.errorCode, value.description?.toString())
            is WebResourceError -> "WebResourceError" to listOf(value.errorCode, value.description?.toString())
            is SslError -> "SslError" to listOf(value.url, value.primaryError)
            is WebView -> "WebView" to emptyList()
            else -> value.javaClass.simpleName to emptyList()
        }
        messenger.send("dev.flutter.pigeon.webview_flutter_android.$type.pigeon_newInstance", encodeMessage(listOf(identifier) + fields), null)
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
        if (type.toInt() and 0xff == INSTANCE_TYPE) synchronized(this) { instances[readValue(buffer) as Long] }
        else super.readValueOfType(type, buffer)

    private companion object {
        const val INSTANCE_TYPE = 128
    }
}

class WebViewRegistrar(@JvmField val binaryMessenger: BinaryMessenger) {
    private val codec = InstanceCodec(binaryMessenger)
    fun getCodec(): InstanceCodec = codec
}

/**
 * The plugin on the engine: the Dart side creates each WebView client under an identifier it chooses,
 * and the client's events go back to it.
 */
class WebViewPlugin : FlutterPlugin {
    lateinit var events: WebViewClientEvents

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        events = WebViewClientEvents(WebViewRegistrar(binding.binaryMessenger))
        val codec = events.registrar.getCodec()
        BasicMessageChannel(binding.binaryMessenger, "$PREFIX.pigeon_defaultConstructor", codec).setMessageHandler { message, reply ->
            val args = message as List<*>
            // The compat client unless the Dart side asks for the platform one.
            val client = if (args.getOrNull(1) == false) WebChromeClientApi(events) else WebViewClientApi(events)
            val identifier = args.getOrNull(0) as Number? ?: return@setMessageHandler reply.reply(listOf("IllegalArgumentException", "No identifier given.", null))
            codec.addInstance(client, identifier.toLong())
            reply.reply(listOf(null))
        }
        // The creation arguments name the client that Dart created for the view.
        binding.platformViewRegistry.registerViewFactory(VIEW_TYPE, object : io.flutter.plugin.platform.h_2(codec) {
            override fun a(context: Context, viewId: Int, args: Any?) = object : PlatformView {
                override val view = WebView(context).apply { webViewClient = args as WebViewClient }
            }
        })
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    companion object {
        const val PREFIX = "dev.flutter.pigeon.webview_flutter_android.WebViewClient"
        const val VIEW_TYPE = "plugins.flutter.io/webview"
    }
}

/** Takes the Dart side's answer to one event; nothing is done with it. */
class PigeonReplyCallback(private val kind: Int) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {}
}

/** Turns the channel's reply into a result: an error list, no reply at all, or success. */
class PigeonReplyAdapter(private val callback: (Result<Unit>) -> Unit, private val kind: Int) : BasicMessageChannel.Reply<Any?> {
    override fun reply(reply: Any?) {
        val list = reply as List<*>?
        callback(
            when {
                list == null -> Result.failure(IllegalStateException("Unable to establish connection on channel."))
                list.size > 1 -> Result.failure(IllegalStateException("${list[0]}: ${list[1]}"))
                else -> Result.success(Unit)
            }
        )
    }
}

/** Sends the client events to the Dart side, one channel each. */
class WebViewClientEvents(@JvmField val registrar: WebViewRegistrar) {
    fun onReceivedHttpError(client: Any, view: WebView, request: WebResourceRequest, response: WebResourceResponse, callback: (Result<Unit>) -> Unit) =
        send("onReceivedHttpError", listOf(client, view, request, response), callback)

    fun onFormResubmission(client: Any, view: WebView, dontResend: Message, resend: Message, callback: (Result<Unit>) -> Unit) =
        send("onFormResubmission", listOf(client, view, dontResend, resend), callback)

    fun onReceivedSslError(client: Any, view: WebView, handler: SslErrorHandler, error: SslError, callback: (Result<Unit>) -> Unit) =
        send("onReceivedSslError", listOf(client, view, handler, error), callback)

    private fun send(event: String, args: List<Any?>, callback: (Result<Unit>) -> Unit) {
        BasicMessageChannel(registrar.binaryMessenger, "${WebViewPlugin.PREFIX}.$event", registrar.getCodec(), null)
            .send(args, PigeonReplyAdapter(callback, 0))
    }
}

/** The client for WebViews with the compat error type. */
class WebViewClientApi(@JvmField val api: WebViewClientEvents) : WebViewClient() {
    private val main = Handler(Looper.getMainLooper())

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        main.post(CallbackTask(this, view, request, WebResourceErrorData(error), 9))
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        main.post(CallbackTask(this, view, request, errorResponse, 10))
    }

    override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) {
        main.post(CallbackTask(this, view, dontResend, resend, 11))
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        main.post(CallbackTask(this, view, handler, error, 12))
    }
}

/** The client for WebViews with the platform error type. */
class WebChromeClientApi(@JvmField val api: WebViewClientEvents) : WebViewClient() {
    private val main = Handler(Looper.getMainLooper())

    override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) {
        main.post(CallbackTask(this, view, dontResend, resend, 13))
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        main.post(CallbackTask(this, view, handler, error, 14))
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        main.post(CallbackTask(this, view, request, error, 15))
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        main.post(CallbackTask(this, view, request, errorResponse, 16))
    }
}
