// The plugins' reply wrapper that answers on the main thread.
package channel.handlers

import android.os.Handler
import android.os.Looper
import app.dispatch.CallbackTask
import app.scanner.bridge.DispatchRunnable
import io.flutter.plugin.common.MethodChannel

/** The reply a [MethodResultWrapper] passes on to. */
val MethodChannel.Result.delegate: Any? get() = (this as MethodResultWrapper).delegate

class MethodResultWrapper(@JvmField val delegate: MethodChannel.Result) : MethodChannel.Result {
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
