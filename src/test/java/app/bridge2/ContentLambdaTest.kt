package app.bridge2

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.updateTransition
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.ImageComposeScene
import org.junit.Assert.assertEquals
import org.junit.Test

class ContentLambdaTest {
    @Test
    fun restartLambdaShowsTheVisibleContent() {
        var shown = 0
        val content = composableLambdaInstance(1, true) { _: Any?, _: Composer, _: Int -> shown++ }
        val hidden = composableLambdaInstance(2, true) { _: Any?, _: Composer, _: Int -> shown += 100 }
        val scene = ImageComposeScene(10, 10) {
            ContentLambda(MutableTransitionState(true), null, null, null, "label", content, 0, 0)(currentComposer, 0)
            ContentLambda(MutableTransitionState(false), null, null, null, "label", hidden, 0, 0)(currentComposer, 0)
        }
        scene.render()
        scene.close()
        assertEquals(1, shown)
    }

    @Test
    fun mergedRestartLambdaRunsTheComposableOfItsKind() {
        val seen = mutableListOf<Any?>()
        val visible = composableLambdaInstance(3, true) { _: Any?, _: Composer, _: Int -> seen += "visible" }
        val faded = composableLambdaInstance(4, true) { state: Any?, _: Composer, _: Int -> seen += state }
        val scene = ImageComposeScene(10, 10) {
            val transition = updateTransition("on", label = null)
            ComposableLambda(updateTransition(true, label = null), null, null, null, visible, 0, 0)(currentComposer, 0)
            ComposableLambda(transition, null, null, null, faded, 0, 1)(currentComposer, 0)
        }
        scene.render()
        scene.close()
        assertEquals(listOf("visible", "on"), seen)
    }
}
