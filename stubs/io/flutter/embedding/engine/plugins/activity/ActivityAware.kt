// Stand-in for the Flutter plugin activity interfaces (io.flutter.embedding.engine.plugins.activity),
// which no registry serves.
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity

/**
 * Plugin activity callbacks; the binding here is a class, not Flutter's interface, with a public
 * listener list.
 */
interface ActivityAware {
    fun onAttachedToActivity(binding: ActivityPluginBinding)
    fun onDetachedFromActivityForConfigChanges()
    fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding)
    fun onDetachedFromActivity()
}

class ActivityPluginBinding(val activity: Activity) {
    val permissionsResultListeners = ArrayList<RequestPermissionsResultListener>()

    fun addRequestPermissionsResultListener(listener: RequestPermissionsResultListener) = permissionsResultListeners.add(listener)

    fun interface RequestPermissionsResultListener {
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean
    }
}
