// Stand-in for the plugins' channel errors, which no registry serves.
package errors

import io.flutter.plugins.googlemaps.z_2

object ChannelErrors {
    @JvmStatic
    fun forChannel(channelName: String?): z_2 =
        z_2("", "channel-error", "Unable to establish connection on channel: '$channelName'.")
}

/** A plugin's error with its code, message and details. */
class ChannelException(val code: String?, override val message: String?, val details: String?) : Throwable(message)
