/*
 * Renders ComposeWrapperLambda inside a Compose UI test, with its third constructor argument
 * choosing which content appears, and checks that content through test tags, texts and clicks; the
 * lambda is invoked directly with a Composer wrapping currentComposer.
 */
package app.assurance.destination

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import app.assurance.ConnectionError
import app.assurance.items.ItemState
import app.pin.ActionEvent
import app.pin.DigitAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import runtime.Composer

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ComposeWrapperLambdaTest {
    /**
     * The activity is given to the content as LocalContext, so the dismiss button of the error
     * content can finish it, which the last assertion checks.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val label = compositionLocalOf { "none" }

    @Test
    fun dialPadRowRestartRebuildsTheRowWithItsKeys() = runComposeUiTest {
        val clicks = mutableListOf<ActionEvent>()
        // Kind 2 lays out a tagged row of keys from the list; clicking 8 must deliver
        // DigitAction("8") to the callback.
        setContent { ComposeWrapperLambda(listOf("7", "8", "9"), 0, 2, { e: ActionEvent -> clicks.add(e) })(Composer(currentComposer), 0) }
        onNodeWithTag("dialPadRow").assertExists()
        onNodeWithText("7").assertExists()
        onNodeWithText("8").performClick()
        assertEquals(listOf(DigitAction("8")), clicks)
    }

    @Test
    fun otherKindsShowTheirContent() = runComposeUiTest {
        // This content reads label.current, so it shows local set only if kind 16 installs the
        // provided values around it, not the default none.
        val provided = { c: Composer, _: Int -> c.compose { Text("local ${label.current}") } }
        setContent {
            CompositionLocalProvider(LocalContext provides activity, LocalConfiguration provides activity.resources.configuration) {
                Column {
                    val c = Composer(currentComposer)
                    // Kinds 3, 4, 9 and 16 each get what that kind uses: an error, an item state,
                    // a list of texts, and provided values with content.
                    ComposeWrapperLambda(ConnectionError.SESSION_DELETED, 0, 3, null)(c, 0)
                    ComposeWrapperLambda(ItemState("an item"), 0, 4, null)(c, 0)
                    ComposeWrapperLambda(null, 0, 9, listOf("first", "second"))(c, 0)
                    ComposeWrapperLambda(arrayOf(label provides "set"), 0, 16, provided)(c, 0)
                }
            }
        }
        onNodeWithTag("errorText").assertTextEquals("SESSION_DELETED")
        onNodeWithText("an item").assertExists()
        onNodeWithText("second").assertExists()
        onNodeWithText("local set").assertExists()
        onNodeWithTag("errorDismissButton").performClick()
        assertEquals(true, activity.isFinishing)
    }
}
