/*
 * Keeps one IntOffset as Compose state, and structural equality means writing an equal offset is
 * not a change.
 */
package app.bridge2

import androidx.compose.animation.core.Transition
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.unit.IntOffset

class TransitionState(transition: Transition<*>) {
    // Snapshot state, initially zero
    val state = mutableStateOf(IntOffset(0L), structuralEqualityPolicy())
}
