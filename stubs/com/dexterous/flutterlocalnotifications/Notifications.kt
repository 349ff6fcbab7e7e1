// Stand-in for the local notifications plugin (permission request listener and the plugin on the engine), which no registry serves.
package com.dexterous.flutterlocalnotifications

import android.app.Activity
import android.content.pm.PackageManager
import channel.handlers.ChannelHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

interface h_2 {
    fun k(granted: Boolean)
    fun t()
}

/**
 * The plugin on the engine: "requestNotificationsPermission" asks the activity for the notification permission
 * and answers through a listener; one request at a time.
 */
class FlutterLocalNotificationsPlugin : FlutterPlugin,
    ActivityAware, MethodChannel.MethodCallHandler,
    ActivityPluginBinding.RequestPermissionsResultListener {
    private var activity: Activity? = null
    private var pending: h_2? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) =
        MethodChannel(binding.binaryMessenger, "dexterous.com/flutter/local_notifications").setMethodCallHandler(this)

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Only "requestNotificationsPermission" is handled in this stub, and every other method
        // answers notImplemented. The real plugin also handles calls such as initialize, show and
        // cancel.
        if (call.method != "requestNotificationsPermission") return result.notImplemented()
        val listener = ChannelHandler(result, 8)
        val activity = activity ?: return listener.k(false)
        when {
            pending != null -> listener.t()
            activity.checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED -> listener.k(true)
            else -> {
                pending = listener
                activity.requestPermissions(arrayOf(PERMISSION), REQUEST_CODE)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        val listener = pending?.takeIf { requestCode == REQUEST_CODE } ?: return false
        pending = null
        listener.k(grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
        return true
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        binding.addRequestPermissionsResultListener(this)
    }

    override fun onDetachedFromActivityForConfigChanges() { activity = null }
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) =
        onAttachedToActivity(binding)
    override fun onDetachedFromActivity() { activity = null }

    private companion object {
        const val PERMISSION = "android.permission.POST_NOTIFICATIONS"
        const val REQUEST_CODE = 1
    }
}
