// Placeholder for app/scanner/bridge/DispatchRunnable.kt until that file joins the build (its own issue):
// only the privacy status reply (kind 22) that channel.handlers.ChannelHandler posts. Drop it then.
package app.scanner.bridge

import channel.handlers.ChannelMessenger
import core.PrivacyStatus

class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?) : Runnable {
    override fun run() {
        if (kind != 22) return
        var string = "AEP_PRIVACY_STATUS_UNKNOWN"
        if (payload as PrivacyStatus == PrivacyStatus.OPT_IN) string = "AEP_PRIVACY_STATUS_OPT_IN"
        else if (payload == PrivacyStatus.OPT_OUT) string = "AEP_PRIVACY_STATUS_OPT_OUT"
        (target as ChannelMessenger).success(string)
    }
}
