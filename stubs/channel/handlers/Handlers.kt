// Stand-in for a Flutter plugin's method result (the engine stand-in's MethodChannel.Result, with a
// plugin's result wrapper that answers on the main thread) and the scanner plugin's device orientation.
package channel.handlers

import android.os.Handler
import android.os.Looper
import app.scanner.bridge.DispatchRunnable
import io.flutter.plugin.common.MethodChannel

typealias ChannelMessenger = MethodChannel.Result

/** A one-argument send is a success reply. */
fun ChannelMessenger.send(result: Any?) = success(result)

/** The result a wrapper answers for; a plain result answers for itself. */
val ChannelMessenger.delegate: Any? get() = (this as? MainThreadResult)?.delegate ?: this

/** Answers [delegate] on the main thread. */
class MainThreadResult(@JvmField val delegate: ChannelMessenger) : ChannelMessenger by delegate {
    override fun success(result: Any?) {
        Handler(Looper.getMainLooper()).post(DispatchRunnable(20, this, result))
    }
}

enum class DeviceOrientation { PORTRAIT_UP, PORTRAIT_DOWN, LANDSCAPE_LEFT, LANDSCAPE_RIGHT }
