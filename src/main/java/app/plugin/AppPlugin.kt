/*
 * Keeps one MetricsUpdateBlock registered on the engine's binary messenger through
 * DetectorOptions.setUp for as long as the plugin is attached to an engine, and passes it the
 * current activity. Each engine attachment creates the handler, and detaching unregisters and
 * drops it.
 */
package app.plugin

import app.handler.MetricsUpdateBlock
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/** FlutterPlugin embedding-v2 entry point. */
class AppPlugin : FlutterPlugin, ActivityAware {
    private var channelHandler: MetricsUpdateBlock? = null
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channelHandler = MetricsUpdateBlock(3)
        DetectorOptions.setUp(binding.binaryMessenger, channelHandler)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Returns early when no handler exists, so a second detach does not unregister again.
        if (channelHandler == null) return
        DetectorOptions.setUp(binding.binaryMessenger, null)
        channelHandler = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        channelHandler?.setActivity(binding.activity)
    }

    /**
     * A configuration change clears the activity exactly like a full detach, and reattaching sets
     * it again through onAttachedToActivity.
     */
    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        channelHandler?.setActivity(null)
    }
}
