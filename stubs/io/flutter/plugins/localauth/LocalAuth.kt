// Stand-in for the local_auth Flutter plugin (no registry serves Flutter plugins): its channel's "authenticate"
// shows the biometric prompt through the app's CompatHelper, and the prompt's outcome is the reply.
package io.flutter.plugins.localauth

import android.app.Activity
import androidx.camera.core.impl.a0_2
import androidx.fragment.app.FragmentActivity
import app.auth.BiometricHelper
import app.compat2.CompatHelper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** The prompt's callback: hands each outcome to [onOutcome]. */
open class b_2(private val onOutcome: (Any?) -> Unit) {
    open fun onResult(result: Any?) = onOutcome(result)
}

class LocalAuthPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    private var activity: Activity? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) =
        MethodChannel(binding.binaryMessenger, "plugins.flutter.io/local_auth_android").setMethodCallHandler(this)

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    /** "authenticate" {reason, authenticators}: true when authenticated, else an error with the prompt's message. */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != "authenticate") return result.notImplemented()
        try {
            CompatHelper(activity as FragmentActivity?, BiometricHelper.getMainHandlerExecutor(), b_2 {
                if (it == true) result.success(true) else result.error(null, "NotAvailable", it as String?)
            }).authenticate(a0_2(call.argument<String>("reason")!!, call.argument<Int>("authenticators")!!))
        } catch (e: IllegalArgumentException) {
            result.error(null, "error", e.message)
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) { activity = binding.activity }
    override fun onDetachedFromActivityForConfigChanges() { activity = null }
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) { activity = binding.activity }
    override fun onDetachedFromActivity() { activity = null }
}
