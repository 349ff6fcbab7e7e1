/*
 * Reads a transition as a snapshot flow through TransitionReader and passes each emitted value to
 * a StateCollector built on the given state. It stays suspended in collect until the coroutine is
 * cancelled.
 */
package app.bridge2

import androidx.compose.animation.core.Transition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import snapshot.TransitionReader

class CollectLambda(val transition: Transition<*>, val state: MutableState<Any?>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val flow = snapshotFlow(TransitionReader(transition, 21))
        flow.collect(StateCollector(state, 0))
    }
}
