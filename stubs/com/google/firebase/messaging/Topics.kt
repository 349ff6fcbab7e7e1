// Stand-in for the messaging SDK's topic subscriber, which no registry serves: there is no messaging
// server here; it keeps the operations it is given and applies them to the set of subscribed topics
// when it syncs; the messaging entry continues its subscriber task with each topic operation.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import app.bridge.TopicTaskHandler
import tasks.CompletionListener
import tasks.ListenerExecutors

/** One topic operation: "S" subscribes, "U" unsubscribes. */
data class x_2(val operation: String, val topic: String?)

class z_2 {
    val topics = LinkedHashSet<String>()
    private val pending = ArrayList<Pair<x_2, TaskCompletionSource<Void?>>>()

    /** Schedules an operation; its task completes when the operation has been applied. */
    fun g(operation: x_2): Task<Void?> {
        val source = TaskCompletionSource<Void?>()
        pending.add(operation to source)
        return source.task
    }

    /** Syncs: applies the scheduled operations in order. */
    fun i() {
        val operations = ArrayList(pending)
        pending.clear()
        for ((operation, source) in operations) {
            val topic = operation.topic
            if (topic == null) {
                source.setException(IllegalArgumentException("Invalid topic"))
                continue
            }
            if (operation.operation == "S") topics.add(topic) else topics.remove(topic)
            source.setResult(null)
        }
    }
}

/** The messaging SDK's entry: its topic subscriber's task and the topic operations continued on it. */
object FirebaseMessaging {
    @JvmField val topicsSubscriberTask: Task<z_2> = Tasks.forResult(z_2())

    fun subscribeToTopic(topic: String?) = continueSubscriber(TopicTaskHandler(topic, 1))

    fun unsubscribeFromTopic(topic: String?) = continueSubscriber(TopicTaskHandler(topic, 2))

    /** Task.onSuccessTask through the tasks continuation listener (served SuccessContinuation can't take then(o): Task<*>). */
    private fun continueSubscriber(handler: TopicTaskHandler): Task<Any?> {
        val next = CompletionListener(ListenerExecutors.immediate, handler)
        topicsSubscriberTask.addOnCompleteListener(ListenerExecutors.immediate, next::onComplete)
        return next.resultSource.source.task
    }
}
