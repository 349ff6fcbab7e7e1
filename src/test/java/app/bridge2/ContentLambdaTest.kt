/*
 * Composes ContentLambda and ComposableLambda inside a Compose UI test. Each gets content built
 * with composableLambdaInstance, and the lambda it returns is invoked with the current composer.
 * Counters and lists record which content ran, and with what argument.
 */
package app.bridge2

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.updateTransition
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ContentLambdaTest {
    @Test
    fun restartLambdaShowsTheVisibleContent() = runComposeUiTest {
        // Visible content adds 1 and hidden content adds 100, so a total of 1 shows that only the
        // content whose state is true composed.
        var shown = 0
        val content = composableLambdaInstance(1, true) { _: Any?, _: Composer, _: Int -> shown++ }
        val hidden = composableLambdaInstance(2, true) { _: Any?, _: Composer, _: Int -> shown += 100 }
        setContent {
            ContentLambda(MutableTransitionState(true), null, null, null, "label", content, 0, 0)(currentComposer, 0)
            ContentLambda(MutableTransitionState(false), null, null, null, "label", hidden, 0, 0)(currentComposer, 0)
        }
        waitForIdle()
        assertEquals(1, shown)
    }

    @Test
    fun mergedRestartLambdaRunsTheComposableOfItsKind() = runComposeUiTest {
        val seen = mutableListOf<Any?>()
        val visible = composableLambdaInstance(3, true) { _: Any?, _: Composer, _: Int -> seen += "visible" }
        val faded = composableLambdaInstance(4, true) { state: Any?, _: Composer, _: Int -> seen += state }
        setContent {
            val transition = updateTransition("on", label = null)
            ComposableLambda(updateTransition(true, label = null), null, null, null, visible, 0, 0)(currentComposer, 0)
            ComposableLambda(transition, null, null, null, faded, 0, 1)(currentComposer, 0)
        }
        waitForIdle()
        // The first content ignores its argument. The second receives the string transition's
        // current state "on", and the order of the list follows the order of the calls.
        assertEquals(listOf("visible", "on"), seen)
    }
}
