// Stand-in for the Flutter engine (io.flutter.embedding.engine), which no registry serves. There is no
// Dart VM here: its messenger delivers a message sent on a channel to the handler registered for that
// channel and hands the handler's reply back to the sender, and it keeps the plugins added to it. Its
// system channels (localization, platform views, scribe, spell check, navigation, text input) are
// answered by the app's channel.handlers.ChannelHandler, over a plain view where Flutter would draw.
package io.flutter.embedding.engine

import aggregates.AttributeAggregator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import channel.handlers.ChannelHandler
import channel.handlers.EditingValue
import channel.handlers.InputConfiguration
import helpers.MultiHandler
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import io.flutter.plugin.editing.j_2
import io.flutter.plugin.platform.o_2
import io.flutter.plugin.platform.p_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import scribe.FlowWrapper
import state.ViewHolderState
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import app.util.SerialExecutor
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import java.nio.ByteBuffer

class FlutterEngine(context: Context) {
    val applicationContext: Context = context.applicationContext ?: context
    val dartExecutor = DartExecutor()
    val plugins = PluginRegistry(this)

    /** Reports the app's lifecycle to Dart as "AppLifecycleState.<state>" on "flutter/lifecycle"; focused at first. */
    val lifecycleChannel = SerialExecutor().apply {
        lock = BasicMessageChannel(dartExecutor, "flutter/lifecycle", StandardMessageCodec())
        executing = true
    }
    val view = View(context)
    val platformViewsController = p_2(context, FlutterJNI())
    val textInputPlugin = j_2(view, context.getSystemService(InputMethodManager::class.java)!!)

    init {
        val messenger = dartExecutor
        MethodChannel(messenger, "flutter/localization", JSONMethodCodec.INSTANCE)
            .setMethodCallHandler(ChannelHandler(ViewHolderState(MultiHandler(context, 0)), 0))
        MethodChannel(messenger, "flutter/platform_views", StandardMethodCodec.INSTANCE)
            .setMethodCallHandler(ChannelHandler(ViewHolderState(o_2(platformViewsController)), 2))
        MethodChannel(messenger, "flutter/scribe", JSONMethodCodec.INSTANCE)
            .setMethodCallHandler(ChannelHandler(AttributeAggregator(FlowWrapper(textInputPlugin.b, view)), 1))
        ChannelHandler(messenger, 4)
        ChannelHandler(messenger, 3)
        MethodChannel(messenger, "flutter/textinput", JSONMethodCodec.INSTANCE)
            .setMethodCallHandler(TextInputChannel(ChannelHandler(textInputPlugin, 6)))
    }
}

/** The text input channel: each call goes to the text input handler's matching method. */
class TextInputChannel(private val handler: ChannelHandler) : MethodChannel.MethodCallHandler {
    private fun editingValue(json: JSONObject) =
        EditingValue(json.getString("text"), json.optInt("composingBase", -1), json.optInt("composingExtent", -1))

    /** A malformed argument is answered with an error reply. */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments
        try {
            when (call.method) {
                "TextInput.setClient" -> {
                    val autofill = (args as JSONArray).getJSONObject(1).optJSONObject("autofill")?.optJSONObject("editingValue")
                    handler.attachInputClient(args.getInt(0), InputConfiguration(autofill?.let { InputConfiguration.Autofill(editingValue(it)) }))
                }
                "TextInput.setEditableSizeAndTransform" -> {
                    val transform = (args as JSONObject).getJSONArray("transform")
                    handler.updateRectFromMatrix(args.getDouble("width"), args.getDouble("height"), DoubleArray(16) { transform.getDouble(it) })
                }
                "TextInput.setEditingState" -> handler.updateEditingValue(editingValue(args as JSONObject))
                "TextInput.setPlatformViewClient" ->
                    handler.setPlatformViewClient((args as JSONObject).getInt("platformViewId"), args.optBoolean("usesVirtualDisplay"))
                else -> return result.notImplemented()
            }
        } catch (e: JSONException) {
            return result.error(null, "error", e.message)
        }
        result.success(null)
    }
}

/** The engine's messenger: channel name to handler. */
class DartExecutor : BinaryMessenger {
    private val handlers = HashMap<String, BinaryMessenger.BinaryMessageHandler>()

    val binaryMessenger: BinaryMessenger get() = this

    override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
        val handler = handlers[channel]
        if (handler == null) {
            callback?.reply(null)
            return
        }
        handler.onMessage(message) { reply ->
            reply?.rewind()
            callback?.reply(reply)
        }
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }
}

/** The plugins of one engine, attached to it and to its activity. */
class PluginRegistry(private val engine: FlutterEngine) {
    private val plugins = LinkedHashMap<Class<out FlutterPlugin>, FlutterPlugin>()
    private var activityBinding: ActivityPluginBinding? = null

    private val binding get() =
        FlutterPlugin.FlutterPluginBinding(engine.applicationContext, engine.dartExecutor, engine.platformViewsController.a)

    fun add(plugin: FlutterPlugin) {
        if (plugins.containsKey(plugin.javaClass)) return
        plugins[plugin.javaClass] = plugin
        plugin.onAttachedToEngine(binding)
        activityBinding?.let { (plugin as? ActivityAware)?.onAttachedToActivity(it) }
    }

    fun has(pluginClass: Class<out FlutterPlugin>) = plugins.containsKey(pluginClass)

    fun get(pluginClass: Class<out FlutterPlugin>): FlutterPlugin? = plugins[pluginClass]

    fun attachToActivity(activity: Activity) {
        val newBinding = ActivityPluginBinding(activity)
        activityBinding = newBinding
        plugins.values.forEach { (it as? ActivityAware)?.onAttachedToActivity(newBinding) }
    }

    /** Hands the activity's permission answer to the plugins that listen for it. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
        activityBinding?.permissionsResultListeners?.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }

    fun detachFromActivity() {
        if (activityBinding == null) return
        activityBinding = null
        plugins.values.forEach { (it as? ActivityAware)?.onDetachedFromActivity() }
    }

    fun removeAll() {
        detachFromActivity()
        plugins.values.forEach { it.onDetachedFromEngine(binding) }
        plugins.clear()
    }
}

/** The engine's native interface; there is no native engine here, so no surface control. */
class FlutterJNI {
    fun IsSurfaceControlEnabled(): Boolean = false
}
