package app.bridge

import aep.AepSdk
import channel.ValueListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.x_2
import context.ContextHolder
import core.ResultCallback
import errors.ChannelErrors
import exceptions.ServiceException
import handlers.TaskFailureHandler
import io.flutter.plugins.googlemaps.z_2
import tasks.TaskSupplier

/**
 * Shared callback whose [mode] selects what it does: topic subscription
 * tasks for Firebase Cloud Messaging, channel replies, error throwing
 * and the app id callback.
 */
class TopicTaskHandler(
    // Topic, channel name, app id or error message, depending on the mode
    val topic: String?,
    // Selects the operation performed by this instance
    val mode: Int
) : ResultCallback, TaskSupplier, ValueListener, TaskFailureHandler {

    /**
     * The holder is ignored; only topic and mode are kept.
     */
    constructor(holder: ContextHolder?, topic: String?, mode: Int) : this(topic, mode)

    /**
     * o must be a com.google.firebase.messaging.z_2, otherwise the cast throws. Mode 1 subscribes,
     * every other mode unsubscribes.
     */
    override fun then(o: Any?): Task<*> {
        val subscriber = o as com.google.firebase.messaging.z_2
        return when (mode) {
            1 -> {
                // "S" subscribes to the topic
                val task = subscriber.g(x_2("S", topic))
                subscriber.i()
                task
            }

            else -> {
                // "U" unsubscribes from the topic
                val task = subscriber.g(x_2("U", topic))
                subscriber.i()
                task
            }
        }
    }

    /**
     * Never returns; it always throws, with topic as the message.
     */
    override fun throwError(): Any? =
        throw ServiceException(topic)

    override fun onEvent(o: Any?) {
        // A list reply carries code, message and details of an error
        if (o is List<*>) {
            if (o.size > 1) {
                val code = o[0] as String?
                val message = o[1] as String?
                val details = o[2]
                z_2(details, code, message)
            }
        } else {
            // Any reply that is not a list is reported through ChannelErrors for the channel named
            // by topic.
            ChannelErrors.forChannel(topic)
        }
    }

    override fun onSuccess(o: Any?) {
        // Here topic is the app id and must be non-null, or the call throws.
        AepSdk.configure(topic!!)
    }
}
