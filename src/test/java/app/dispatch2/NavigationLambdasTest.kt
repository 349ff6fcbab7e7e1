/*
 * Composes navigation lambdas straight into a Composition with the NoNodes applier and a
 * Recomposer that is never run, calling each lambda with `currentComposer` to check what it shows
 * and what it records. The first test checks the host's back stack, its saved keys, its crossfade
 * flag and the completed transitions before and after disposal, and the second checks that the
 * restart lambda shows the current route.
 */
package app.dispatch2

import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.auth.NoNodes
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composition
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import app.compose.SaveableHost
import app.rules.model.RuleEditorModel
import app.rules.model.RuleEditorState
import app.rules.model.RuleItem
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

// Under Robolectric, so that coroutines start up against Android's Build class in the sandbox, whatever test runs first.
@RunWith(RobolectricTestRunner::class)
class NavigationLambdasTest {
    @Test
    fun hostShowsTheLastEntryWithTheIdAndCompletesTransitionsOnce() {
        val shown = ArrayList<String>()
        // Identity hashes tell apart the two entries that share the id "home".
        val content: (RuleItem, Composer, Int) -> Unit = { entry, _, _ -> shown.add(entry.id + "@" + System.identityHashCode(entry)) }
        val first = RuleItem("home", content)
        val last = RuleItem("home", content)
        val navigator = SelectionContainer()
        val initialCrossfade = mutableStateOf(true)
        val inProgress = mutableStateOf(setOf(RuleItem("other", content)))
        val host = SaveableHost()
        // Both stack entries have the id "home", and only the last one is shown.
        val lambda = RuleItemLambda(host, initialCrossfade, inProgress, navigator, mutableStateOf(listOf(first, last)))
        val composition = Composition(NoNodes, Recomposer(EmptyCoroutineContext))
        composition.setContent { lambda("home", currentComposer, 0) }
        assertEquals(listOf("home@" + System.identityHashCode(last)), shown)
        assertEquals(setOf<Any>("home"), host.keys)
        // The first composition clears the initial-crossfade flag and completes the one transition
        // in progress.
        assertFalse(initialCrossfade.value)
        assertEquals(listOf("other"), navigator.tracker().completed.map { it.id })
        composition.dispose()
        // Disposing completes one more transition, for two in total.
        assertEquals(2, navigator.tracker().completed.size)
    }

    @Test
    fun restartLambdaShowsTheCurrentRoute() {
        val shown = ArrayList<String>()
        val graph = RuleEditorState(mapOf("pin" to { _: Composer, _: Int -> shown.add("pin") }))
        val composition = Composition(NoNodes, Recomposer(EmptyCoroutineContext))
        // The model's route is "pin", so only that destination of the graph runs.
        composition.setContent { RuleEditorLambda(RuleEditorModel("pin"), graph, Modifier, 0, 0)(currentComposer, 1) }
        assertEquals(listOf("pin"), shown)
    }
}
