// Stand-in for the crash reporting Flutter plugin, which no registry serves: its error type, and its method
// channel that records a fatal error on demand and sets the user id and custom keys.
package io.flutter.plugins.firebase.crashlytics

import app.crash.CrashlyticsBridge
import app.reporting.CrashReporter
import app.scanner.bridge.DispatchRunnable
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutionException

class FlutterError(message: String?) : Exception(message)

class FlutterFirebaseCrashlyticsPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        CrashlyticsBridge.appContext = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val core = CrashReporter.getInstance().core
        // Any other method, such as Crashlytics#log, answers notImplemented in this stub, while
        // the real plugin handles it.
        when (call.method) {
            "Crashlytics#recordError" -> {
                // Only fatal errors are recorded here. A call with fatal false or missing answers
                // notImplemented, while the real plugin records it as a non-fatal error.
                if (call.argument<Boolean>("fatal") != true) return result.notImplemented()
                CrashlyticsBridge.logFatalEvents(FlutterError(call.argument<String>("reason")))
                result.success(null)
            }
            "Crashlytics#setUserIdentifier" -> {
                // Answered from the worker's outcome.
                try {
                    core.workers.common.submit(DispatchRunnable(9, core, call.argument<String>("identifier"))).get()
                } catch (e: ExecutionException) {
                    return result.error(null, "firebase_crashlytics", e.cause?.message)
                }
                result.success(null)
            }
            "Crashlytics#setCustomKey" -> {
                try {
                    core.controller.userMetadata.customKeys.setKey(call.argument<String>("key"), call.argument<String>("value"))
                } catch (e: IllegalArgumentException) {
                    return result.error(null, "firebase_crashlytics", e.message)
                }
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        const val CHANNEL = "plugins.flutter.io/firebase_crashlytics"
    }
}
