package com.enel.mobile.xyourban

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import io.flutter.plugin.common.MethodChannel
import monitoring.MonitoringServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Plays the Dart side: sends method calls through the running engine's messenger and keeps each reply. */
class DartSide(val controller: ActivityController<MainActivity>) {
    val activity: MainActivity get() = controller.get()

    /** Sends [method] on [channel] and returns "success <value>", "error <code> <message> <details>", "notImplemented" or "no reply"; [user] acts while the call waits. */
    fun call(channel: String, method: String, arguments: Any?, user: () -> Unit = {}): String {
        var answer = "no reply"
        MethodChannel(activity.flutterEngine!!.dartExecutor.binaryMessenger, channel)
            .invokeMethod(method, arguments, object : MethodChannel.Result {
                override fun success(result: Any?) { answer = "success $result" }
                override fun error(errorDetails: Any?, errorCode: String, errorMessage: String?) {
                    answer = "error $errorCode $errorMessage $errorDetails"
                }
                override fun notImplemented() { answer = "notImplemented" }
            })
        shadowOf(android.os.Looper.getMainLooper()).idle()
        user()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return answer
    }

    /** The next activity that the app started, or null. */
    fun nextStartedActivity(): Intent? = shadowOf(activity.application).nextStartedActivity

    companion object {
        /** Starts MainActivity as Android does: created, started and resumed. */
        fun start() = DartSide(Robolectric.buildActivity(MainActivity::class.java).setup())

        /** Starts the monitoring server stand-in and points the agent's beacon URL setting (manifest meta-data) at it. */
        fun startMonitoringServer() = MonitoringServer().also {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData.putString("DTXBeaconURL", it.beaconUrl)
        }

        /** Installs [packageName] with a launcher activity in Robolectric's package manager. */
        fun installLaunchablePackage(activity: MainActivity, packageName: String) {
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_INFO).setPackage(packageName)
            val info = ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Main" }
            }
            shadowOf(activity.packageManager).addResolveInfoForIntent(launcher, info)
            shadowOf(activity.packageManager).addResolveInfoForIntent(
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), info)
        }
    }
}
