// Stand-in names for the Flutter method channel, which no registry serves: the engine stand-in's method
// call, handler, reply, channel and its standard and JSON method codecs.
package methodcall

typealias ChannelCall = io.flutter.plugin.common.MethodCall
typealias ChannelCallHandler = io.flutter.plugin.common.MethodChannel.MethodCallHandler
typealias ChannelReply = io.flutter.plugin.common.MethodChannel.Result
typealias CallChannel = io.flutter.plugin.common.MethodChannel
typealias StandardCodec = io.flutter.plugin.common.StandardMethodCodec
typealias JsonCodec = io.flutter.plugin.common.JSONMethodCodec
