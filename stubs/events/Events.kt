// Stand-in for the mobile SDK core's event types, which no registry serves: the event, the
// authentication state of an identifier, and the one-time callback that answers a request once,
// with its response or with a timeout.
package events

import java.util.concurrent.atomic.AtomicBoolean

class Event {
    @JvmField var name: String? = null
    /** The unique id. */
    @JvmField var b: String = ""
    @JvmField var type: String? = null
    @JvmField var source: String? = null
    /** The data. */
    @JvmField var g: Map<String, Any?>? = null
    /** The mask. */
    @JvmField var h: Array<String>? = null
    /** The id of the request this event answers. */
    @JvmField var i: String? = null
    @JvmField var timestamp: Long = 0

    val uniqueId: String get() = b
    val data: Map<String, Any?>? get() = g

    override fun toString(): String =
        "Event{name=$name, id=$b, type=$type, source=$source, data=$g, responseId=$i, timestamp=$timestamp}"
}

enum class AuthStateSource(private val state: Int) {
    UNKNOWN(0), AUTHENTICATED(1), LOGGED_OUT(2);

    fun getState(): Int = state
}

/** Receives the response event of a request. */
fun interface IdentityCallback {
    fun call(response: Event)
}

/** Receives the failure of a request. */
fun interface ResultCallback {
    fun fail(error: String)
}

class OneTimeCallback(private val identityCallback: IdentityCallback?, private val resultCallback: ResultCallback?) {
    private val answered = AtomicBoolean(false)

    fun call(response: Event) {
        if (answered.compareAndSet(false, true)) identityCallback?.call(response)
    }

    fun timeout() {
        if (answered.compareAndSet(false, true)) resultCallback?.fail("callback timeout")
    }
}

/** An event stream's handler and sink are the engine's event channel types. */
typealias EventStreamHandler = io.flutter.plugin.common.EventChannel.StreamHandler
typealias StreamSink = io.flutter.plugin.common.EventChannel.EventSink

/** The value of the SDK's privacy status callback. */
typealias FlowEvent = core.PrivacyStatus

/** The payload of a logged library event. */
class EventPayload(@JvmField val builder: Any?, @JvmField val kind: Int)
