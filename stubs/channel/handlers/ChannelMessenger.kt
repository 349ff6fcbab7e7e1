// Stand-in name for the Flutter method-call reply (the engine stand-in's MethodChannel.Result), and the
// plugins' reply wrapper that answers on the main thread.
package channel.handlers

import android.os.Handler
import android.os.Looper
import app.dispatch.CallbackTask
import app.scanner.bridge.DispatchRunnable

/** The reply a [MethodResultWrapper] passes on to. */
val ChannelMessenger.delegate: Any? get() = (this as MethodResultWrapper).delegate

class MethodResultWrapper(@JvmField val delegate: ChannelMessenger) : ChannelMessenger {
    private val main = Handler(Looper.getMainLooper())

    override fun success(result: Any?) {
        main.post(DispatchRunnable(20, this, result))
    }

    override fun error(errorDetails: Any?, errorCode: String, errorMessage: String?) {
        main.post(CallbackTask(this, errorCode, errorMessage, errorDetails, 6))
    }

    override fun notImplemented() {
        main.post { delegate.notImplemented() }
    }
}
