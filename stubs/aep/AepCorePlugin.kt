// Stand-in for the mobile SDK's Flutter core plugin, which no registry serves: its method channel dispatches
// events on the SDK core's event hub and sets and gets the privacy status the core keeps; the replies
// are DispatchRunnable's kinds 20-22 on the main thread.
package aep

import app.scanner.bridge.DispatchRunnable
import builders.EventBuilder
import channel.handlers.ChannelHandler
import channel.handlers.MethodResultWrapper
import core.PrivacyStatus
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AepCorePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val reply = MethodResultWrapper(result)
        when (call.method) {
            "dispatchEvent" -> {
                val event = EventBuilder(call.argument("eventName")!!, call.argument("eventType")!!, call.argument("eventSource")!!, null)
                    .setEventData(call.argument("eventData")).build()
                AepSdk.dispatch(event)
                DispatchRunnable(21, event, reply).run()
            }
            "setPrivacyStatus" -> {
                AepSdk.privacyStatus = PrivacyStatus.valueOf((call.arguments as String).removePrefix("AEP_PRIVACY_STATUS_"))
                reply.success(null)
            }
            "getPrivacyStatus" -> AepSdk.getPrivacyStatus(ChannelHandler(reply, 0))
            else -> result.notImplemented()
        }
    }

    companion object {
        const val CHANNEL = "flutter_aepcore"
    }
}
