// Stand-in for a library's sink of (code, value) events.
package app.events

import java.io.Serializable

fun interface EventSink {
    fun emit(code: Int, value: Serializable)
}
