// Stand-in for the maps plugin's channel error factory, which no registry serves.
package errors

import io.flutter.plugins.googlemaps.z_2

object ChannelErrors {
    @JvmStatic
    fun forChannel(channelName: String?): z_2 =
        z_2("", "channel-error", "Unable to establish connection on channel: '$channelName'.")
}
