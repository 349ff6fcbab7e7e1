// Stand-in for the Flutter engine (io.flutter.embedding.engine), which no registry serves. There is no
// Dart VM here: its messenger delivers a message sent on a channel to the handler registered for that
// channel and hands the handler's reply back to the sender, and it keeps the plugins added to it.
package io.flutter.embedding.engine

import android.app.Activity
import android.content.Context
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

    private val binding get() = FlutterPlugin.FlutterPluginBinding(engine.applicationContext, engine.dartExecutor)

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
