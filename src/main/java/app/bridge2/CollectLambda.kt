package app.bridge2

import animation.Transition
import coroutines.CoroutineScope
import runtime.ComposeUtils
import runtime.StateHolder
import snapshot.TransitionReader

class CollectLambda(val transition: Transition, val state: StateHolder) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This suspends for as long as the snapshot flow keeps emitting, and each value is passed
        // to StateCollector.
        val flow = ComposeUtils.snapshotFlow(TransitionReader(transition, 21))
        flow.collect(StateCollector(state, 0))
    }
}
