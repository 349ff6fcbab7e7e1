/*
 * Packs the arguments of one of four composable calls into a single (Composer, Int) function that
 * can be run later. kind picks the target: 0 for animated visibility, 1 for animated content, 2
 * for a labeled screen and any other value for a section view. The four untyped fields are cast to
 * that target's parameter types only when invoked, so a value of the wrong type fails with
 * ClassCastException at call time, not at construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge2

import androidx.lifecycle.c0_2
import animation.AnimationConfig
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.Transition
import components.ContentComponents
import components.VisibilityComponents
import geometry.LayoutLambda
import kotlin.Function
import kotlin.jvm.functions.Function1
import androidx.compose.runtime.internal.ComposableLambda as ComposableFunction
import painting.PaintSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import screen.ScreenState
import screens.LabeledScreen
import sections.SectionView
import shapes.ShapeLambda
import text.TextValue
import androidx.compose.ui.Modifier

/**
 * subject, modifier, primary and secondary hold different types depending on kind. changed is the
 * flag word captured when the lambda is built.
 */
class ComposableLambda(
    private val subject: Any?,
    private val modifier: Any?,
    private val primary: Any?,
    private val secondary: Any?,
    private val content: Function<*>?,
    private val changed: Int,
    private val kind: Int
) : (Composer, Int) -> Unit {

    /**
     * Builds a kind 2 lambda with the label in primary and the text in secondary. Branch 2 reads
     * them back in that same order when it calls LabeledScreen.render.
     */
    constructor(
        state: ScreenState?,
        label: String?,
        modifier: Modifier?,
        text: String?,
        content: LayoutLambda?,
        changed: Int
    ) : this(state, modifier, label, text, content, changed, 2)

    /**
     * Every branch passes the captured changed value with bit 0 set, so for example 4 becomes 5.
     */
    override fun invoke(composer: Composer, changedValue: Int) {
        when (kind) {
            0 -> {
                VisibilityComponents.animatedVisibility(
                    subject as Transition<*>?,
                    modifier as Modifier?,
                    primary as EnterTransition?,
                    secondary as ExitTransition?,
                    content as ComposableFunction?,
                    composer,
                    changed or 1
                )
            }

            1 -> {
                ContentComponents.animatedContent(
                    subject as Transition<*>?,
                    modifier as Modifier?,
                    primary as AnimationSpec<*>?,
                    secondary as Function1<*, *>?,
                    content as ComposableFunction?,
                    composer,
                    changed or 1
                )
            }

            2 -> {
                LabeledScreen.render(
                    subject as ScreenState?,
                    primary as String?,
                    modifier as Modifier?,
                    secondary as String?,
                    content as LayoutLambda?,
                    composer,
                    changed or 1
                )
            }

            else -> {
                // Only this branch runs the flags through updateChangedFlags before rendering.
                // Here modifier is read as a PaintSource, not a Modifier, so this kind must be
                // built with a PaintSource in that slot.
                val flags = updateChangedFlags(changed or 1)
                SectionView.render(
                    subject as c0_2?,
                    modifier as PaintSource?,
                    primary as AnimationConfig?,
                    secondary as TextValue?,
                    content as ShapeLambda?,
                    composer,
                    flags
                )
            }
        }
    }
}
