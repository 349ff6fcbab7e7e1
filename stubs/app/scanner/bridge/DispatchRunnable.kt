// Placeholder for app/scanner/bridge/DispatchRunnable.kt until that file joins the build (its own issue):
// only the privacy status reply (kind 22) that channel.handlers.ChannelHandler posts, and the
// configuration retry (kind 25), which dispatches "Configuration Request". Drop it then.
package app.scanner.bridge

import builders.EventBuilder
import channel.handlers.ChannelMessenger
import com.adobe.marketing.mobile.internal.configuration.ConfigurationExtension
import core.PrivacyStatus

class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?) : Runnable {
    override fun run() {
        if (kind == 25) {
            val configurationExtension = target as ConfigurationExtension
            val pairs = linkedMapOf<String, Any?>("config.appId" to payload as String, "config.isinternalevent" to true)
            val event = EventBuilder("Configuration Request", "com.adobe.eventType.configuration", "com.adobe.eventSource.requestContent", null)
                .setData(pairs).build()
            configurationExtension.api.dispatch(event)
            return
        }
        if (kind != 22) throw UnsupportedOperationException("kind $kind")
        var string = "AEP_PRIVACY_STATUS_UNKNOWN"
        if (payload as PrivacyStatus == PrivacyStatus.OPT_IN) string = "AEP_PRIVACY_STATUS_OPT_IN"
        else if (payload == PrivacyStatus.OPT_OUT) string = "AEP_PRIVACY_STATUS_OPT_OUT"
        (target as ChannelMessenger).success(string)
    }
}
