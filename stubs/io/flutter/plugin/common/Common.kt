// Stand-in for the Flutter engine's platform channels (io.flutter.plugin.common), which no registry
// serves: binary messages on named channels, the standard message and method codecs, method channels
// and basic message channels.
package io.flutter.plugin.common

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Carries binary messages between the platform side and the Dart side, by channel name. */
interface BinaryMessenger {
    /**
     * Flutter's BinaryMessenger also has send without a callback and setMessageHandler with a task
     * queue; only these forms exist here.
     */
    fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?)
    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?)

    /** A queue for handlers that may run off the platform thread; here they run on the sender's thread. */
    fun createTaskQueue(): TaskQueue = object : TaskQueue {}

    interface TaskQueue

    fun interface BinaryReply {
        fun reply(reply: ByteBuffer?)
    }

    fun interface BinaryMessageHandler {
        fun onMessage(message: ByteBuffer?, reply: BinaryReply)
    }
}

interface MessageCodec<T> {
    fun encodeMessage(message: T?): ByteBuffer?
    fun decodeMessage(message: ByteBuffer?): T?
}

/**
 * The standard binary encoding: a type byte, then the value in little-endian order. Sizes take one
 * byte below 254, else a marker byte and 2 or 4 bytes; doubles and typed arrays are aligned.
 */
open class StandardMessageCodec : MessageCodec<Any?> {
    override fun encodeMessage(message: Any?): ByteBuffer? {
        if (message == null) return null
        val stream = ByteArrayOutputStream()
        writeValue(stream, message)
        val bytes = stream.toByteArray()
        return ByteBuffer.allocateDirect(bytes.size).order(ByteOrder.nativeOrder()).put(bytes).also { it.flip() }
    }

    override fun decodeMessage(message: ByteBuffer?): Any? {
        if (message == null) return null
        message.order(ByteOrder.nativeOrder())
        val value = readValue(message)
        if (message.hasRemaining()) throw IllegalArgumentException("Message corrupted")
        return value
    }

    /**
     * Flutter's codec also writes BigInteger values; here one falls to the unsupported-value
     * exception, and reading its type byte fails as corrupted.
     */
    protected open fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            null -> stream.write(NULL.toInt())
            true -> stream.write(TRUE.toInt())
            false -> stream.write(FALSE.toInt())
            is Int, is Short, is Byte -> { stream.write(INT.toInt()); writeInt(stream, (value as Number).toInt()) }
            is Long -> { stream.write(LONG.toInt()); writeLong(stream, value) }
            is Float, is Double -> {
                stream.write(DOUBLE.toInt()); writeAlignment(stream, 8)
                writeLong(stream, java.lang.Double.doubleToLongBits((value as Number).toDouble()))
            }
            is CharSequence -> { stream.write(STRING.toInt()); writeBytes(stream, value.toString().toByteArray(Charsets.UTF_8)) }
            is ByteArray -> { stream.write(BYTE_ARRAY.toInt()); writeBytes(stream, value) }
            is IntArray -> {
                stream.write(INT_ARRAY.toInt()); writeSize(stream, value.size); writeAlignment(stream, 4)
                value.forEach { writeInt(stream, it) }
            }
            is LongArray -> {
                stream.write(LONG_ARRAY.toInt()); writeSize(stream, value.size); writeAlignment(stream, 8)
                value.forEach { writeLong(stream, it) }
            }
            is DoubleArray -> {
                stream.write(DOUBLE_ARRAY.toInt()); writeSize(stream, value.size); writeAlignment(stream, 8)
                value.forEach { writeLong(stream, java.lang.Double.doubleToLongBits(it)) }
            }
            is FloatArray -> {
                stream.write(FLOAT_ARRAY.toInt()); writeSize(stream, value.size); writeAlignment(stream, 4)
                value.forEach { writeInt(stream, java.lang.Float.floatToIntBits(it)) }
            }
            is List<*> -> { stream.write(LIST.toInt()); writeSize(stream, value.size); value.forEach { writeValue(stream, it) } }
            is Map<*, *> -> {
                stream.write(MAP.toInt()); writeSize(stream, value.size)
                value.forEach { (k, v) -> writeValue(stream, k); writeValue(stream, v) }
            }
            else -> throw IllegalArgumentException("Unsupported value: '$value' of type '${value.javaClass}'")
        }
    }

    fun readValue(buffer: ByteBuffer): Any? {
        if (!buffer.hasRemaining()) throw IllegalArgumentException("Message corrupted")
        return readValueOfType(buffer.get(), buffer)
    }

    protected open fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? = when (type) {
        NULL -> null
        TRUE -> true
        FALSE -> false
        INT -> buffer.getInt()
        LONG -> buffer.getLong()
        DOUBLE -> { readAlignment(buffer, 8); buffer.getDouble() }
        STRING -> String(readBytes(buffer), Charsets.UTF_8)
        BYTE_ARRAY -> readBytes(buffer)
        INT_ARRAY -> { val n = readSize(buffer); readAlignment(buffer, 4); IntArray(n) { buffer.getInt() } }
        LONG_ARRAY -> { val n = readSize(buffer); readAlignment(buffer, 8); LongArray(n) { buffer.getLong() } }
        DOUBLE_ARRAY -> { val n = readSize(buffer); readAlignment(buffer, 8); DoubleArray(n) { buffer.getDouble() } }
        FLOAT_ARRAY -> { val n = readSize(buffer); readAlignment(buffer, 4); FloatArray(n) { buffer.getFloat() } }
        LIST -> { val n = readSize(buffer); ArrayList<Any?>(n).apply { repeat(n) { add(readValue(buffer)) } } }
        MAP -> { val n = readSize(buffer); HashMap<Any?, Any?>().apply { repeat(n) { put(readValue(buffer), readValue(buffer)) } } }
        else -> throw IllegalArgumentException("Message corrupted")
    }

    companion object {
        @JvmField val INSTANCE = StandardMessageCodec()
        private const val NULL: Byte = 0
        private const val TRUE: Byte = 1
        private const val FALSE: Byte = 2
        private const val INT: Byte = 3
        private const val LONG: Byte = 4
        private const val DOUBLE: Byte = 6
        private const val STRING: Byte = 7
        private const val BYTE_ARRAY: Byte = 8
        private const val INT_ARRAY: Byte = 9
        private const val LONG_ARRAY: Byte = 10
        private const val DOUBLE_ARRAY: Byte = 11
        private const val LIST: Byte = 12
        private const val MAP: Byte = 13
        private const val FLOAT_ARRAY: Byte = 14

        private fun isLittle() = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN

        @JvmStatic
        protected fun writeInt(stream: ByteArrayOutputStream, value: Int) {
            val bytes = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(value).array()
            stream.write(bytes, 0, 4)
        }

        @JvmStatic
        protected fun writeLong(stream: ByteArrayOutputStream, value: Long) {
            val bytes = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(value).array()
            stream.write(bytes, 0, 8)
        }

        @JvmStatic
        protected fun writeSize(stream: ByteArrayOutputStream, value: Int) {
            when {
                value < 254 -> stream.write(value)
                value <= 0xffff -> {
                    stream.write(254)
                    if (isLittle()) { stream.write(value and 0xff); stream.write(value ushr 8) }
                    else { stream.write(value ushr 8); stream.write(value and 0xff) }
                }
                else -> { stream.write(255); writeInt(stream, value) }
            }
        }

        @JvmStatic
        protected fun writeBytes(stream: ByteArrayOutputStream, bytes: ByteArray) {
            writeSize(stream, bytes.size)
            stream.write(bytes, 0, bytes.size)
        }

        @JvmStatic
        protected fun writeAlignment(stream: ByteArrayOutputStream, alignment: Int) {
            val mod = stream.size() % alignment
            if (mod != 0) repeat(alignment - mod) { stream.write(0) }
        }

        @JvmStatic
        protected fun readSize(buffer: ByteBuffer): Int {
            val value = buffer.get().toInt() and 0xff
            return when {
                value < 254 -> value
                value == 254 -> buffer.getChar().code
                else -> buffer.getInt()
            }
        }

        @JvmStatic
        protected fun readBytes(buffer: ByteBuffer): ByteArray = ByteArray(readSize(buffer)).also { buffer.get(it) }

        @JvmStatic
        protected fun readAlignment(buffer: ByteBuffer, alignment: Int) {
            val mod = buffer.position() % alignment
            if (mod != 0) buffer.position(buffer.position() + alignment - mod)
        }
    }
}

/** A method name with its arguments. */
class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {
    /**
     * Flutter's MethodCall also looks keys up in JSONObject arguments and throws
     * ClassCastException for other non-null types; here anything but a Map gives null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}

/** Turns method calls and their reply envelopes into binary messages and back. */
interface MethodCodec {
    fun encodeMethodCall(call: MethodCall): ByteBuffer
    fun decodeMethodCall(message: ByteBuffer?): MethodCall
    fun encodeSuccessEnvelope(result: Any?): ByteBuffer
    fun encodeErrorEnvelope(code: String, message: String?, details: Any?): ByteBuffer
    /**
     * Flutter's MethodCodec returns the decoded result or throws FlutterException; here the
     * outcome goes to a Result, whose error takes details first, not last as in Flutter.
     */
    fun decodeEnvelope(envelope: ByteBuffer?, result: MethodChannel.Result)
}

/** Encodes calls as [method, arguments] and replies as [result] or [code, message, details]. */
class StandardMethodCodec(private val messageCodec: StandardMessageCodec) : MethodCodec {
    /**
     * Flutter writes the method and the arguments as two values in a row, not as one list, so
     * these bytes do not match Flutter's.
     */
    override fun encodeMethodCall(call: MethodCall): ByteBuffer = messageCodec.encodeMessage(listOf(call.method, call.arguments))!!

    override fun decodeMethodCall(message: ByteBuffer?): MethodCall {
        val list = messageCodec.decodeMessage(message) as? List<*>
        val method = list?.getOrNull(0) as? String ?: throw IllegalArgumentException("Method call corrupted")
        return MethodCall(method, list.getOrNull(1))
    }

    /**
     * Flutter starts a success envelope with a 0 byte and an error with a 1 byte, then the values,
     * instead of wrapping them in a list.
     */
    override fun encodeSuccessEnvelope(result: Any?): ByteBuffer = messageCodec.encodeMessage(listOf(result))!!

    override fun encodeErrorEnvelope(code: String, message: String?, details: Any?): ByteBuffer =
        messageCodec.encodeMessage(listOf(code, message, details))!!

    /** Hands a reply envelope to [result]: one item is a success, three an error, none not implemented. */
    override fun decodeEnvelope(envelope: ByteBuffer?, result: MethodChannel.Result) {
        val list = messageCodec.decodeMessage(envelope) as? List<*>
        when (list?.size) {
            null, 0 -> result.notImplemented()
            1 -> result.success(list[0])
            else -> result.error(list.getOrNull(2), list[0] as String, list[1] as String?)
        }
    }

    companion object {
        @JvmField val INSTANCE = StandardMethodCodec(StandardMessageCodec.INSTANCE)
    }
}

/**
 * Encodes calls as the UTF-8 JSON object {"method", "args"} (arguments as JSONObject/JSONArray) and replies
 * as the JSON arrays [result] or [code, message, details].
 */
class JSONMethodCodec : MethodCodec {
    private fun encode(value: Any?): ByteBuffer {
        val bytes = org.json.JSONArray().put(org.json.JSONObject.wrap(value) ?: org.json.JSONObject.NULL).toString()
            .let { it.substring(1, it.length - 1) }.toByteArray(Charsets.UTF_8)
        return ByteBuffer.allocateDirect(bytes.size).put(bytes).also { it.flip() }
    }

    private fun decode(message: ByteBuffer?): Any? {
        if (message == null) return null
        val bytes = ByteArray(message.remaining()).also { message.get(it) }
        return org.json.JSONTokener(String(bytes, Charsets.UTF_8)).nextValue()
    }

    override fun encodeMethodCall(call: MethodCall): ByteBuffer =
        encode(org.json.JSONObject().put("method", call.method).put("args", org.json.JSONObject.wrap(call.arguments)))

    override fun decodeMethodCall(message: ByteBuffer?): MethodCall {
        val json = decode(message) as? org.json.JSONObject ?: throw IllegalArgumentException("Invalid method call: $message")
        val args = json.opt("args")
        return MethodCall(json.getString("method"), if (args == org.json.JSONObject.NULL) null else args)
    }

    override fun encodeSuccessEnvelope(result: Any?): ByteBuffer = encode(org.json.JSONArray().put(org.json.JSONObject.wrap(result)))

    override fun encodeErrorEnvelope(code: String, message: String?, details: Any?): ByteBuffer =
        encode(org.json.JSONArray().put(code).put(org.json.JSONObject.wrap(message)).put(org.json.JSONObject.wrap(details)))

    override fun decodeEnvelope(envelope: ByteBuffer?, result: MethodChannel.Result) {
        val list = decode(envelope) as? org.json.JSONArray
        fun at(i: Int) = list?.opt(i)?.takeIf { it != org.json.JSONObject.NULL }
        // Flutter accepts only one- or three-item envelopes and throws otherwise; here an empty
        // array means not implemented and two or more items an error.
        when (list?.length()) {
            null, 0 -> result.notImplemented()
            1 -> result.success(at(0))
            else -> result.error(at(2), list.getString(0), at(1) as String?)
        }
    }

    companion object {
        @JvmField val INSTANCE = JSONMethodCodec()
    }
}

/** A named channel for method calls over a [BinaryMessenger]. */
class MethodChannel @JvmOverloads constructor(
    val messenger: BinaryMessenger,
    val name: String,
    val codec: MethodCodec = StandardMethodCodec.INSTANCE
) {
    /** Handlers run on the sender's thread here, whatever the task queue. */
    constructor(messenger: BinaryMessenger, name: String, codec: MethodCodec, taskQueue: Any?) : this(messenger, name, codec)

    fun setHandler(handler: MethodCallHandler?) = setMethodCallHandler(handler)

    /** Answers one method call; the error takes its details first. */
    interface Result {
        fun success(result: Any?)
        fun error(errorDetails: Any?, errorCode: String, errorMessage: String?)
        fun notImplemented()
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        if (handler == null) {
            messenger.setMessageHandler(name, null)
            return
        }
        messenger.setMessageHandler(name) { message, reply ->
            val call = codec.decodeMethodCall(message)
            try {
                handler.onMethodCall(call, object : Result {
                    override fun success(result: Any?) = reply.reply(codec.encodeSuccessEnvelope(result))
                    override fun error(errorDetails: Any?, errorCode: String, errorMessage: String?) =
                        reply.reply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails))
                    override fun notImplemented() = reply.reply(null)
                })
            } catch (e: RuntimeException) {
                reply.reply(codec.encodeErrorEnvelope("error", e.message, android.util.Log.getStackTraceString(e)))
            }
        }
    }

    @JvmOverloads
    fun invokeMethod(method: String, arguments: Any?, callback: Result? = null) {
        messenger.send(name, codec.encodeMethodCall(MethodCall(method, arguments)),
            callback?.let { result -> BinaryMessenger.BinaryReply { reply -> codec.decodeEnvelope(reply, result) } })
    }
}

/** A named channel for single messages of a [MessageCodec] over a [BinaryMessenger]. */
class BasicMessageChannel<T> @JvmOverloads constructor(
    val messenger: BinaryMessenger,
    val name: String,
    val codec: MessageCodec<T>,
    val taskQueue: Any? = null
) {
    fun interface Reply<T> {
        fun reply(reply: T?)
    }

    fun interface MessageHandler<T> {
        fun onMessage(message: T?, reply: Reply<T>)
    }

    /**
     * Flutter catches a RuntimeException from decoding or the handler and replies null; here it
     * propagates to the sender, and the task queue is never used.
     */
    fun setMessageHandler(handler: MessageHandler<T>?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                h.onMessage(codec.decodeMessage(message)) { r -> reply.reply(codec.encodeMessage(r)) }
            }
        })
    }

    @JvmOverloads
    fun send(message: T?, callback: Reply<T>? = null) {
        messenger.send(name, codec.encodeMessage(message),
            callback?.let { c -> BinaryMessenger.BinaryReply { reply -> c.reply(codec.decodeMessage(reply)) } })
    }
}

/**
 * A named channel for a stream of events: Dart's "listen" and "cancel" calls reach the stream handler, and
 * each event, encoded as on the wire, goes to the Dart side's receiver of the channel (there is no Dart VM:
 * the start example or a test plays that side through [listenFromDart]).
 */
class EventChannel @JvmOverloads constructor(
    val messenger: BinaryMessenger,
    val name: String,
    val codec: StandardMethodCodec = StandardMethodCodec.INSTANCE
) {
    /** Receives the sink when Dart listens, and is told when Dart cancels. */
    interface StreamHandler {
        fun setListener(arguments: Any?, listener: EventSink?)
        fun clearListener()
    }

    interface EventSink {
        /**
         * Flutter's sink also has endOfStream and error details; here errors carry null details.
         */
        fun success(event: Any?)
        fun error(errorCode: String, errorMessage: String?)
    }

    fun setStreamHandler(handler: StreamHandler?) {
        if (handler == null) {
            messenger.setMessageHandler(name, null)
            return
        }
        messenger.setMessageHandler(name) { message, reply ->
            val call = codec.decodeMethodCall(message)
            // Flutter cancels an active stream before a new listen, errors on a cancel with no
            // active stream and replies null to an unknown method; here every call gets a null
            // success.
            when (call.method) {
                "listen" -> handler.setListener(call.arguments, object : EventSink {
                    override fun success(event: Any?) = toDart(codec.encodeSuccessEnvelope(event))
                    override fun error(errorCode: String, errorMessage: String?) =
                        toDart(codec.encodeErrorEnvelope(errorCode, errorMessage, null))
                })
                "cancel" -> handler.clearListener()
            }
            reply.reply(codec.encodeSuccessEnvelope(null))
        }
    }

    /**
     * Flutter sends events back over the messenger; here they go to the receiver last registered
     * for this name through listenFromDart, or nowhere.
     */
    private fun toDart(envelope: java.nio.ByteBuffer) {
        synchronized(dartReceivers) { dartReceivers[name] }?.reply(envelope)
    }

    companion object {
        private val dartReceivers = HashMap<String, BinaryMessenger.BinaryReply>()

        /** Plays Dart's listen on [name]: [receiver] gets each event envelope; null cancels. */
        fun listenFromDart(messenger: BinaryMessenger, name: String, receiver: BinaryMessenger.BinaryReply?) {
            synchronized(dartReceivers) { if (receiver == null) dartReceivers.remove(name) else dartReceivers[name] = receiver }
            val method = if (receiver == null) "cancel" else "listen"
            messenger.send(name, StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, null)), null)
        }
    }
}
