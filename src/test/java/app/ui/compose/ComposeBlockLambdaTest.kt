/*
 * Drives the ComposeBlockLambda overloads, each of which takes a set of arguments plus a trailing
 * number and returns a composable block that the test calls at once with (). The first test runs
 * block 0, the PIN footer, inside an Activity context. It checks that the footer's two buttons
 * report a submit carrying the current PIN and a dismiss that finishes the activity. The second
 * test composes many blocks side by side and checks that each shows the content it was given, that
 * the card forwards clicks, and that the dialog block appears only after its state turns true.
 */
package app.ui.compose

import android.app.Activity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import app.layout.HostPolicy
import app.layout.HostState
import app.lazy.ItemContentFactory
import app.lazy.ListState
import app.list.ListSource
import app.model.ItemModel
import app.node.HostNode
import app.panel.PanelScope
import app.pin.ActionEvent
import app.pin.DismissAction
import app.pin.PinScreenState
import app.pin.SubmitAction
import app.rules.model.RuleItem
import app.table.TableSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ComposeBlockLambdaTest {
    /**
     * A Robolectric activity gives the footer a context it can finish, and isFinishing is read
     * from it afterwards.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun footerBlockSubmitsThePinAndCancelFinishes() = runComposeUiTest {
        val actions = mutableListOf<ActionEvent>()
        setContent {
            // Both locals are overridden so the content sees the activity, not the test host, as
            // its context.
            CompositionLocalProvider(LocalContext provides activity, LocalConfiguration provides activity.resources.configuration) {
                ComposeBlockLambda(Modifier, mutableStateOf(PinScreenState("1234")), { a: ActionEvent -> actions += a }, 0)()
            }
        }
        onNodeWithTag("connectButton").performClick()
        onNodeWithTag("cancelButton").performClick()
        // Connect sends the PIN held in the state, then cancel sends DismissAction, in click
        // order.
        assertEquals(listOf(SubmitAction("1234"), DismissAction), actions)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun otherBlocksShowTheirContent() = runComposeUiTest {
        var clicks = 0
        val dialog = mutableStateOf(false)
        fun shows(name: String): @Composable () -> Unit = { Text(name) }
        setContent {
            val holder = rememberSaveableStateHolder()
            ComposeBlockLambda(Modifier.testTag("card").size(10.dp), ItemModel(), { clicks++ }, 1)()
            // This overload takes a measure block instead of a number. The block subcomposes the
            // frame text and places every measurable at the origin, within the minimum
            // constraints.
            ComposeBlockLambda(SubcomposeLayoutState(), Modifier) { c ->
                val p = subcompose(Unit, shows("frame")).map { it.measure(c) }
                layout(c.minWidth, c.minHeight) { p.forEach { it.place(0, 0) } }
            }()
            ComposeBlockLambda(HostState(), HostPolicy(), shows("host state"), 3)()
            ComposeBlockLambda(HostNode(), HostPolicy(), shows("host node"), 4)()
            ComposeBlockLambda(TableSource(), mutableStateOf(0), emptyMap<Any, Any>(), 5)()
            ComposeBlockLambda(RuleItem("entry") { _, _, _ -> }, holder, shows("entry"), 6)()
            ComposeBlockLambda(ListSource(), ListState(), SubcomposeLayoutState(), 7)()
            ComposeBlockLambda(ItemContentFactory(), "key", shows("item"), 8)()
            ComposeBlockLambda(Modifier, PanelScope(), shows("panel"), 9)()
            // The red state is expected to become the content color, so the text reads tinted.
            ComposeBlockLambda(mutableStateOf(Color.Red), PaddingValues(), @Composable {
                Text(if (LocalContentColor.current == Color.Red) "tinted" else "untinted")
            }, 10)()
            // Composed only while the state is true, so flipping it later recomposes and opens the
            // dialog.
            if (dialog.value) ComposeBlockLambda({}, DialogProperties(), shows("dialog"), 11)()
            ComposeBlockLambda(@Composable { a: Any?, b: Any? -> Text("$a $b") }, "two", "args", 12)()
            ComposeBlockLambda(holder, "saved", shows("saved"), 13)()
        }
        for (text in listOf("frame", "host state", "host node", "entry", "item", "panel", "tinted", "two args", "saved"))
            onNodeWithText(text).assertExists()
        onNodeWithTag("card").performClick()
        assertEquals(1, clicks)
        dialog.value = true
        onNodeWithText("dialog").assertExists()
    }
}
