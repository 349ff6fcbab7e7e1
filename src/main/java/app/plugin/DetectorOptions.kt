package app.plugin

import app.auth.ThrowableDescriber
import app.handler.MetricsUpdateBlock
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

/** The Custom Tabs API that the Dart side calls: its launch channel and the wrapped replies. */
object DetectorOptions {
    const val LAUNCH_CHANNEL = "dev.flutter.pigeon.flutter_custom_tabs_android.CustomTabsApi.launch"

    /** Carries the standard values only. */
    val codec = ApiMessageCodec(0)

    /**
     * Registers [api] on [binaryMessenger] for a launch message `[url, ...]`, or removes it when null. The reply is
     * `[null]`, or the error as `[code, message, details]`.
     */
    fun setUp(binaryMessenger: BinaryMessenger, api: MetricsUpdateBlock?) {
        val channel = BasicMessageChannel(binaryMessenger, LAUNCH_CHANNEL, codec)
        if (api == null) {
            channel.setMessageHandler(null)
            return
        }
        channel.setMessageHandler { message, reply ->
            reply.reply(
                try {
                    api.launch((message as List<*>)[0] as String)
                    listOf(null)
                } catch (e: LaunchException) {
                    listOf(e.code, e.message, null)
                } catch (e: Throwable) {
                    ThrowableDescriber.describeThrowable(e)
                }
            )
        }
    }
}
