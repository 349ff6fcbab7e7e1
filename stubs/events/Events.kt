// Stand-in for the mobile SDK core's event types, which no registry serves: the event, the
// authentication state of an identifier, and the one-time callback that answers a request once,
// with its response or with a timeout; the event type, a callback, and a transform that widens bounds; the
// event channel's handler and sink under the scanner's names, and a logged library event's payload.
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
    /** The data, as event listeners read it. */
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

/** The type of an SDK event, by name. */
data class EventType(val name: String)

/** Called with the value an SDK call produces. */
interface EventCallback {
    fun onEvent(event: Any?)
}

typealias FlowEvent = core.PrivacyStatus

/**
 * Widens [bounds] (left, right, top, bottom) by each point mapped through the 4x4 column-major
 * [matrix]; a projective matrix divides by w.
 */
class BoundsAccumulator(private val isAffine: Boolean, private val matrix: DoubleArray, private val bounds: DoubleArray) {
    fun accumulate(x: Double, y: Double) {
        val w = if (isAffine) 1.0 else matrix[3] * x + matrix[7] * y + matrix[15]
        val tx = (matrix[0] * x + matrix[4] * y + matrix[12]) / w
        val ty = (matrix[1] * x + matrix[5] * y + matrix[13]) / w
        bounds[0] = minOf(bounds[0], tx)
        bounds[1] = maxOf(bounds[1], tx)
        bounds[2] = minOf(bounds[2], ty)
        bounds[3] = maxOf(bounds[3], ty)
    }
}

/** The event as the debugging extension's listeners receive it. */
typealias HubEvent = Event

fun interface HubEventListener {
    fun hear(event: HubEvent)
}

/** The trigger handed to a draw action. */
object Trigger

/** The payload of a logged library event. */
class EventPayload(@JvmField val builder: Any?, @JvmField val kind: Int)
