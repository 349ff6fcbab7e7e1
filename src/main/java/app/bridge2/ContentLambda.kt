/*
 * Stores the arguments for a labeled visibility call and replays them on each invoke. It forwards
 * the receiver, modifier, both transitions, label, content and changed value to
 * VisibilityComponents.labeledVisibility.
 */
package app.bridge2

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda as ComposableFunction
import androidx.compose.ui.Modifier
import components.VisibilityComponents

class ContentLambda(
    private val receiver: MutableTransitionState<Boolean>?,
    private val modifier: Modifier?,
    private val ignored1: EnterTransition?,
    private val ignored2: ExitTransition?,
    private val label: String?,
    private val content: ComposableFunction?,
    private val flags: Int,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, invalidationCounter: Int) {
        // Bit 0 is set on the stored flags on every call, so for example 6 becomes 7. The stored
        // changed value is passed through unchanged.
        val updatedFlags = flags or 1
        val contentModifier = modifier
        val body = content
        val text = label
        val exit = ignored2
        VisibilityComponents.labeledVisibility(receiver, contentModifier, ignored1, exit, text, body, composer, updatedFlags, changed)
    }
}
