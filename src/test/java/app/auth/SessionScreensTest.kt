package app.auth

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.runComposeUiTest
import app.logs.LogStore
import app.pin.PinContentLambda
import org.robolectric.RuntimeEnvironment
import assurance.AssuranceEnvironment
import assurance.ComponentRegistry
import assurance.SessionUiHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SessionScreensTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun ComposeUiTest.show(context: android.content.Context = activity, content: @Composable () -> Unit) = setContent {
        CompositionLocalProvider(LocalContext provides context, LocalConfiguration provides activity.resources.configuration) {
            content()
        }
    }

    @Test
    fun pinEntryConnectsWithTheDigitsEntered() = runComposeUiTest {
        val handler = SessionUiHandler()
        ComponentRegistry.sessionUiHandler = handler
        show { PinContentLambda("session-1", AssuranceEnvironment.PROD, 0, 0)(runtime.Composer(currentComposer), 0) }
        onNodeWithTag("assuranceHeader").assertTextEquals("Session inspection")
        onNodeWithText("Enter the 4-digit PIN").assertExists()
        for (key in 0..9) assertEquals(1, onAllNodesWithText("$key").fetchSemanticsNodes().size)
        assertEquals(3, onAllNodesWithTag("dialPadRow").fetchSemanticsNodes().size)
        onNodeWithTag("symbolRow").assertExists()
        onNodeWithText("Cancel").assertExists()
        onNodeWithText("Connect").assertExists()
        for (key in listOf("1", "2", "3", "4", "5")) onNodeWithText(key).performClick()
        assertEquals(2, onAllNodesWithText("4").fetchSemanticsNodes().size)
        assertEquals(1, onAllNodesWithText("5").fetchSemanticsNodes().size)
        onNodeWithContentDescription("Delete").performClick()
        assertEquals(1, onAllNodesWithText("4").fetchSemanticsNodes().size)
        onNodeWithTag("connectButton").performClick()
        assertEquals(listOf(AssuranceEnvironment.PROD, assurance.AuthorizationMethod.PIN, "session-1", "123"), handler.lastConnect)
    }

    @Test
    fun statusScreenListsAndClearsTheLogAndCloses() = runComposeUiTest {
        LogStore.clear()
        LogStore.add("Screenshot taken")
        show { StatusContent() }
        onNodeWithTag("assuranceHeader").assertTextEquals("Session inspection")
        onNodeWithText("Screenshot taken").assertExists()
        onNodeWithTag("clearLogButton").performClick()
        onNodeWithText("Screenshot taken").assertDoesNotExist()
        onNodeWithTag("statusCloseButton").performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun statusScreenNeedsAnActivity() = runComposeUiTest {
        show(RuntimeEnvironment.getApplication()) { StatusContent() }
        onNodeWithTag("statusView").assertDoesNotExist()
    }
}
