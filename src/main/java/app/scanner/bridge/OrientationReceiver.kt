/*
 * Turns configuration-change broadcasts into device orientation events for a Flutter event
 * channel. Attaching a listener registers the receiver with the activity and clearing it
 * unregisters, with a flag so that each happens once per pairing. On each broadcast the
 * orientation is computed from the configuration and the display rotation, and only a change from
 * the last value seen is posted to the main thread for the sink.
 */
package app.scanner.bridge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import channel.handlers.DeviceOrientation
import io.flutter.plugin.common.EventChannel

/** Reports device orientation changes to the attached listener on the main thread. */
class OrientationReceiver(@JvmField val activity: FragmentActivity) :
    BroadcastReceiver(), EventChannel.StreamHandler {

    companion object {
        @JvmField
        val configurationFilter: IntentFilter = IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED)
    }

    @JvmField
    var listener: EventChannel.EventSink? = null
    /**
     * Tracks registration so that repeated setListener or clearListener calls neither register
     * twice nor unregister a receiver that is not registered.
     */
    @JvmField
    var registered: Boolean = false
    /**
     * Starts null, so the first broadcast always counts as a change and is posted.
     */
    @JvmField
    var lastOrientation: DeviceOrientation? = null

    override fun clearListener() {
        listener = null
        if (registered) activity.unregisterReceiver(this)
        registered = false
    }

    /**
     * Combines the configuration orientation with the display rotation. Portrait with ROTATION_0
     * or ROTATION_90 gives PORTRAIT_UP, and with ROTATION_180 it gives PORTRAIT_DOWN. Landscape
     * with ROTATION_90 gives LANDSCAPE_LEFT, and with ROTATION_270 it gives LANDSCAPE_RIGHT. Any
     * other configuration value gives PORTRAIT_UP.
     */
    fun currentOrientation(): DeviceOrientation {
        val rotation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            activity.display?.rotation!!
        else @Suppress("DEPRECATION") (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation

        return when (activity.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT ->
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90)
                    DeviceOrientation.PORTRAIT_UP else DeviceOrientation.PORTRAIT_DOWN

            Configuration.ORIENTATION_LANDSCAPE ->
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90)
                    DeviceOrientation.LANDSCAPE_LEFT else DeviceOrientation.LANDSCAPE_RIGHT

            else -> DeviceOrientation.PORTRAIT_UP
        }
    }

    override fun setListener(owner: Any?, listener: EventChannel.EventSink?) {
        this.listener = listener
        if (!registered) activity.registerReceiver(this, configurationFilter)
        registered = true
    }

    /**
     * Posts DispatchRunnable kind 2, which encodes the orientation for the sink. The last
     * orientation is updated whether or not anything was posted.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val current = currentOrientation()
        if (current != lastOrientation) {
            Handler(Looper.getMainLooper())
                .post(DispatchRunnable(2, this, current))
        }
        lastOrientation = current
    }
}
