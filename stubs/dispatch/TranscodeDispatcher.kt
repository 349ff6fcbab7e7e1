// Stand-in for the media transcoder's dispatcher, which no registry serves: it reports a transcode's
// progress and outcome to the options' listener (a plugin channel answering one call) on the options'
// handler. It is the callback a failure runnable reads its channel from.
package dispatch

import app.auth.ShutdownState
import callbacks.FailureCallback
import io.flutter.plugin.common.MethodChannel
import channels.PluginChannel

class TranscodeDispatcher(options: ShutdownState) : FailureCallback(options.communication) {
    @JvmField val handler: Any? = options.lifecycleCallbacks
    @JvmField var progress = 0.0

    /** Code 0: transcoded, 1: no transcode needed. */
    fun dispatchSuccess(code: Int) = ((channel as PluginChannel).messenger as MethodChannel.Result).success(code)

    fun dispatchCancel() = ((channel as PluginChannel).messenger as MethodChannel.Result).success(null)
}
