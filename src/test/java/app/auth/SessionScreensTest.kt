/*
 * Renders StatusContent with the Compose test API under Robolectric and checks its log list and
 * its clear and close buttons. It also checks that the screen shows nothing without an Activity
 * context.
 */
package app.auth

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.runComposeUiTest
import app.logs.LogStore
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SessionScreensTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Supplies the context the screen reads together with the activity's configuration, so another
     * context can be swapped in while the layout still has a configuration.
     */
    private fun ComposeUiTest.show(context: android.content.Context = activity, content: @Composable () -> Unit) = setContent {
        CompositionLocalProvider(LocalContext provides context, LocalConfiguration provides activity.resources.configuration) {
            content()
        }
    }

    @Test
    fun statusScreenListsAndClearsTheLogAndCloses() = runComposeUiTest {
        // LogStore is shared state, so it is cleared before adding the one line the screen must
        // list.
        LogStore.clear()
        LogStore.add("Screenshot taken")
        show { StatusContent() }
        onNodeWithTag("assuranceHeader").assertTextEquals("Session inspection")
        onNodeWithText("Screenshot taken").assertExists()
        onNodeWithTag("clearLogButton").performClick()
        onNodeWithText("Screenshot taken").assertDoesNotExist()
        onNodeWithTag("statusCloseButton").performClick()
        // Pressing the close button finishes the hosting activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun statusScreenNeedsAnActivity() = runComposeUiTest {
        show(RuntimeEnvironment.getApplication()) { StatusContent() }
        // With the application context, which is not an Activity, the status view is not composed.
        onNodeWithTag("statusView").assertDoesNotExist()
    }
}
