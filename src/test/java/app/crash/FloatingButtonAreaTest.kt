/*
 * Checks the floating button composable in a fixed 400 by 800 dp configuration: where it starts,
 * how drags are clamped and reported to the drop callback, and that a tap starts
 * AssuranceActivity. The second test drives a session through SessionUiHandler and checks that the
 * button is shown over an ordinary ComponentActivity only while the session is connected. Both
 * tests hand the Robolectric application to MobileCore first and then read its started activities
 * through the Robolectric shadow.
 */
package app.crash

import android.content.res.Configuration
import android.graphics.Bitmap
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.test.swipe
import app.dispatch2.SwitchFunction0
import app.settings.ToolbarMenu
import com.adobe.marketing.mobile.assurance.internal.ui.AssuranceActivity
import core.MobileCore
import android.os.Looper
import androidx.activity.ComponentActivity
import assurance.AssuranceEnvironment
import assurance.AuthorizationMethod
import assurance.SessionConnection
import assurance.SessionUiHandler
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class FloatingButtonAreaTest {
    @Test
    fun buttonStartsTopRightDragsWithinTheScreenAndTaps() = runComposeUiTest {
        val drops = mutableListOf<Offset>()
        val app = RuntimeEnvironment.getApplication()
        MobileCore.shared.setApplication(app)
        // Fixes the screen size that the button's placement and clamping are measured against.
        val screen = Configuration().apply { screenWidthDp = 400; screenHeightDp = 800 }
        setContent {
            CompositionLocalProvider(LocalConfiguration provides screen) {
                // Arguments in order: a menu, an 8 by 8 bitmap state, an unspecified start offset,
                // the tap action and a drop callback that records each final offset.
                CrashlyticsBridge.FloatingButtonArea(ToolbarMenu(), mutableStateOf(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).asImageBitmap()), Offset.Unspecified, { SwitchFunction0(null, 18).invoke() }) { drops.add(it) }
            }
        }
        val button = onNodeWithTag("floatingButton")
        val start = button.fetchSemanticsNode().boundsInRoot
        // With no start offset the button sits at the top right: 400 - 80 - 4 = 316, so its left
        // bound must be 328.
        assertEquals(400f - 80f - 4f, start.left - 12f)
        // Both swipes overshoot the screen. The first pushes left and down, the second right and
        // up.
        button.performTouchInput { swipe(center, center + Offset(-1000f, 2000f)) }
        button.performTouchInput { swipe(center, center + Offset(2000f, -3000f)) }
        // Drops are clamped to 0..320 across and 0..720 down, which is the screen minus 80 on each
        // axis: (-1000, 2000) ends at (0, 720) and the next swipe ends at (320, 0).
        assertEquals(listOf(Offset(0f, 720f), Offset(320f, 0f)), drops)
        // A tap opens the session inspection screen (SwitchFunction0's floating button tap).
        button.performClick()
        assertEquals(AssuranceActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun buttonShowsOverTheAppsActivityWhileASessionIsConnected() = runComposeUiTest {
        val app = RuntimeEnvironment.getApplication()
        MobileCore.shared.setApplication(app)
        val session = SessionUiHandler()
        // Starting a session launches an activity of its own, and the next line consumes it so
        // that the later check sees only the activity started by the tap.
        session.startSession(app, AuthorizationMethod.PIN, "session-1", AssuranceEnvironment.PROD)
        shadowOf(app).nextStartedActivity
        // An app activity is up, but no button is shown before `connect`.
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        onNodeWithTag("floatingButton").assertDoesNotExist()
        session.connect(AssuranceEnvironment.PROD, session.navState, AuthorizationMethod.PIN, "session-1", "1234")
        // Runs the work posted to the main thread, which is where the button gets added once the
        // session connects.
        shadowOf(Looper.getMainLooper()).idle()
        onNodeWithTag("floatingButton").performClick()
        assertEquals(AssuranceActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        (session.connection as SessionConnection).disconnect(true)
        // Disconnecting removes the button again.
        onNodeWithTag("floatingButton").assertDoesNotExist()
    }
}
