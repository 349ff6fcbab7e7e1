// Stand-in for a shaded message channel (the engine stand-in's BasicMessageChannel): send one message
// and take its reply.
package com.google.firebase.messaging

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

class t_2(messenger: BinaryMessenger, name: String, codec: MessageCodec<Any?>, taskQueue: Any?) {
    private val channel = BasicMessageChannel(messenger, name, codec, taskQueue)

    fun F(message: List<Any?>, reply: BasicMessageChannel.Reply<Any?>) = channel.send(message, reply)
}
