/*
 * Adapts a handler into a Function1 whose result depends on variant: variants 0 to 5 forward an
 * ActionEvent and return Unit, while any other variant wraps a StateIdSet in a numbered
 * ReadSnapshot.
 */
package app.ui.compose

import app.pin.ActionEvent
import app.state.ReadSnapshot
import app.state.SnapshotIds
import app.state.StateIdSet

internal class ActionHandlerLambda(private val variant: Int, private val handler: (Any?) -> Unit) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        when (variant) {
            0, 1, 2, 3, 4, 5 -> {
                val action = p1 as ActionEvent
                handler(action)
                return Unit
            }
            else -> {
                val input = p1 as StateIdSet
                // The increment runs under SnapshotIds.lock, so two calls here cannot take the
                // same id; the value before the increment is the one used.
                val idx = synchronized(SnapshotIds.lock) { SnapshotIds.nextId++ }
                return ReadSnapshot(idx, input, handler)
            }
        }
    }
}
