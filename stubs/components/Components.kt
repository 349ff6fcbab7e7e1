// Stand-ins for the compiled (composer-taking) forms of Compose animation's AnimatedVisibility and
// Crossfade, which restart lambdas call again on recomposition: each runs the served composable in
// the composer it is handed, with the flags it is handed.
package components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier

/** Runs [body] in [composer], as a composable called with the flags [changed]. */
@Suppress("UNCHECKED_CAST")
internal fun runIn(composer: Composer, changed: Int, body: @Composable () -> Unit) {
    (body as (Composer, Int) -> Unit)(composer, changed)
}

object VisibilityComponents {
    /** The content shows while the transition's state is true. */
    @Suppress("UNCHECKED_CAST")
    fun animatedVisibility(
        transition: Transition<*>?, modifier: Modifier?, enter: EnterTransition?, exit: ExitTransition?,
        content: ComposableLambda?, composer: Composer, changed: Int,
    ) = runIn(composer, changed) {
        (transition as Transition<Boolean>).AnimatedVisibility({ it }, modifier ?: Modifier, enter ?: fadeIn(), exit ?: fadeOut()) {
            content?.invoke(this, currentComposer, 0)
        }
    }

    /** The content shows while the state is (or is headed to) true; [default] marks left-out arguments. */
    fun labeledVisibility(
        visibleState: MutableTransitionState<Boolean>?, modifier: Modifier?, enter: EnterTransition?, exit: ExitTransition?,
        label: String?, content: ComposableLambda?, composer: Composer, changed: Int, default: Int,
    ) = runIn(composer, changed) {
        AnimatedVisibility(visibleState!!, modifier ?: Modifier, enter ?: fadeIn(), exit ?: fadeOut(), label ?: "AnimatedVisibility") {
            content?.invoke(this, currentComposer, 0)
        }
    }
}

object ContentComponents {
    /** Cross-fades between the contents of the transition's states, keyed by [contentKey]. */
    @OptIn(ExperimentalAnimationApi::class)
    @Suppress("UNCHECKED_CAST")
    fun animatedContent(
        transition: Transition<*>?, modifier: Modifier?, animationSpec: AnimationSpec<*>?, contentKey: Any?,
        content: ComposableLambda?, composer: Composer, changed: Int,
    ) = runIn(composer, changed) {
        (transition as Transition<Any?>).Crossfade(
            modifier ?: Modifier,
            (animationSpec ?: tween<Float>()) as FiniteAnimationSpec<Float>,
            (contentKey ?: { it: Any? -> it }) as (Any?) -> Any?,
        ) { content?.invoke(it, currentComposer, 0) }
    }
}
