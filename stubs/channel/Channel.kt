// Stand-in names for the Flutter channel types, which no registry serves: the method call, its handler
// and its reply are the engine stand-in's types; the reply listener answers a message sent on a channel.
package channel

typealias ChannelCall = io.flutter.plugin.common.MethodCall
typealias ChannelCallHandler = io.flutter.plugin.common.MethodChannel.MethodCallHandler
typealias ChannelReply = io.flutter.plugin.common.MethodChannel.Result

interface ValueListener {
    fun onEvent(o: Any?)
}
