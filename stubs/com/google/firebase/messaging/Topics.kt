// Stand-in for the messaging SDK's topic subscriber, which no registry serves: there is no messaging
// server here; it keeps the operations it is given and applies them to the set of subscribed topics
// when it syncs. Generated plugin code also names the Flutter basic message channel t_2 in this package.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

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

/** The Flutter engine's basic message channel, under the name the plugins' generated code uses. */
typealias t_2 = io.flutter.plugin.common.BasicMessageChannel<Any?>
