// The Flutter message handler and binary reply under their other names (the engine stand-in's types).
package J8

typealias b_2 = io.flutter.plugin.common.BasicMessageChannel.MessageHandler<Any?>
typealias f_2 = io.flutter.plugin.common.BinaryMessenger.BinaryReply
