// Stand-in for the url_launcher plugin, which no registry serves: its message codec, the handlers of
// its five channels, the launcher that opens URLs with view intents, and the plugin that registers them.
package urllauncher

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.util.Log
import androidx.browser.customtabs.CustomTabsClient
import app.bridge2.InteropUtils
import errors.ChannelException
import host.HostApi
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class WebViewOptions(val enableJavaScript: Boolean, val enableDomStorage: Boolean, val headers: Map<String, String>)

class BrowserOptions(val showTitle: Boolean)

/** The standard codec, plus web view options (type 129) and browser options (130) as lists. */
class UrlLauncherCodec private constructor() : StandardMessageCodec() {
    @Suppress("UNCHECKED_CAST")
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? = when (type.toInt() and 0xFF) {
        129 -> (readValue(buffer) as List<*>).let { WebViewOptions(it[0] as Boolean, it[1] as Boolean, it[2] as Map<String, String>) }
        130 -> (readValue(buffer) as List<*>).let { BrowserOptions(it[0] as Boolean) }
        else -> super.readValueOfType(type, buffer)
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is WebViewOptions -> { stream.write(129); writeValue(stream, listOf(value.enableJavaScript, value.enableDomStorage, value.headers)) }
            is BrowserOptions -> { stream.write(130); writeValue(stream, listOf(value.showTitle)) }
            else -> super.writeValue(stream, value)
        }
    }

    companion object {
        @JvmField val INSTANCE = UrlLauncherCodec()
    }
}

/** An error as the Dart side reads it: [code, message, details]. */
fun wrapError(e: Throwable): List<Any?> =
    if (e is ChannelException) listOf(e.code, e.message, e.details)
    else listOf(e.javaClass.simpleName, e.toString(), "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}")

/** Answers one channel: [kind] 0..4 is canLaunchUrl, launchUrl, openUrlInApp, supportsCustomTabs, closeWebView. */
class UrlLauncherHandler(private val api: HostApi, private val kind: Int) : BasicMessageChannel.MessageHandler<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val args = message as List<*>?
        val result = try {
            listOf(
                when (kind) {
                    0 -> api.canLaunchUrl(args!![0] as String)
                    1 -> api.launchUrl(args!![0] as String, args[1] as Map<String, String>)
                    2 -> api.openUrlInApp(args!![0] as String, args[1] as Boolean, args[2] as WebViewOptions, args[3] as BrowserOptions)
                    3 -> api.supportsCustomTabs()
                    else -> api.closeWebView().let { null }
                }
            )
        } catch (e: Throwable) {
            wrapError(e)
        }
        reply.reply(result)
    }
}

/** Opens URLs with view intents, from the activity it is given. */
class UrlLauncher(private val context: Context) : HostApi {
    var activity: Activity? = null

    private fun viewIntent(url: String, headers: Map<String, String>) = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        .putExtra(Browser.EXTRA_HEADERS, Bundle().apply { headers.forEach { (k, v) -> putString(k, v) } })

    /**
     * Any activity that resolves makes this true, including the emulator's fallback activity,
     * which the url_launcher plugin excludes and reports as not launchable.
     */
    override fun canLaunchUrl(url: String): Boolean =
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(context.packageManager) != null

    override fun launchUrl(url: String, headers: Map<String, String>): Boolean {
        val activity = activity ?: throw ChannelException("NO_ACTIVITY", "A URL can only be launched from an activity.", null)
        return try {
            activity.startActivity(viewIntent(url, headers))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /** There is no in-app web view here: the URL opens in the browser with the options' headers. */
    override fun openUrlInApp(url: String, allowCustomTab: Boolean, options: WebViewOptions, browserOptions: BrowserOptions): Boolean =
        launchUrl(url, options.headers)

    override fun supportsCustomTabs(): Boolean = CustomTabsClient.getPackageName(context, emptyList()) != null

    /**
     * This body is empty here, while the url_launcher plugin sends a broadcast that closes its
     * in-app web view activity.
     */
    override fun closeWebView() {}
}

class UrlLauncherPlugin : FlutterPlugin, ActivityAware {
    private var launcher: UrlLauncher? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        launcher = UrlLauncher(binding.applicationContext)
        InteropUtils.setUpUrlLauncher(binding.binaryMessenger, launcher)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        InteropUtils.setUpUrlLauncher(binding.binaryMessenger, null)
        launcher = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        launcher?.activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        launcher?.activity = null
    }
}
