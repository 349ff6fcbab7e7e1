/*
 * Sends messages on DetectorOptions.LAUNCH_CHANNEL with DetectorOptions.codec, as the Dart side
 * would, and checks both the replies and the intents that get started. A successful launch replies
 * with [null], and a failure replies with a three-element list. When no handler is attached, the
 * reply is null. installBrowser registers resolver entries with the shadow package manager, so the
 * tests can control which browser package the launch picks.
 */
package app.plugin

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.enel.mobile.xyourban.DartSide
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppPluginTest {
    private val dart = DartSide.start()
    /**
     * A getter, because the engine is read from the activity each time the property is used.
     */
    private val messenger get() = dart.activity.flutterEngine!!.dartExecutor.binaryMessenger

    /**
     * A target other than the default messenger lets a test send through an engine that has no
     * activity.
     */
    private fun launch(message: Any?, to: BinaryMessenger = messenger): Any? {
        // The sentinel tells a missing callback apart from a null reply. The reply has to arrive
        // within send, or the sentinel is returned.
        var answer: Any? = "no reply"
        BasicMessageChannel(to, DetectorOptions.LAUNCH_CHANNEL, DetectorOptions.codec).send(message) { answer = it }
        return answer
    }

    /**
     * Registers the package as a handler of browsable http VIEW intents, so the package manager
     * lists it as a browser.
     */
    private fun installBrowser(packageName: String) {
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Main" }
        }
        shadowOf(dart.activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("http://")).addCategory(Intent.CATEGORY_BROWSABLE), info)
    }

    @Test
    fun launchOpensTheUrlInACustomTab() {
        // A successful launch replies with a one-element list holding null.
        assertEquals(listOf(null), launch(listOf("https://example.com", false)))
        val started = dart.nextStartedActivity()!!
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://example.com", started.dataString)
        // CustomTabsIntent always puts EXTRA_SESSION on its intent, so the extra shows the URL
        // went through a Custom Tab.
        assertTrue(started.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    }

    @Test
    fun launchPicksChromeElseABrowserThatIsNotChrome() {
        // With only a non-Chrome browser installed, that browser is picked.
        installBrowser("org.example.browser")
        launch(listOf("https://example.com"))
        assertEquals("org.example.browser", dart.nextStartedActivity()!!.`package`)
        // Once a Chrome package is also installed, it is picked in preference to the other
        // browser.
        installBrowser("com.chrome.beta")
        launch(listOf("https://example.com"))
        assertEquals("com.chrome.beta", dart.nextStartedActivity()!!.`package`)
    }

    @Test
    fun launchWithNoActivityIsALaunchError() {
        // A separate engine with the plugin but no attached activity.
        val engine = FlutterEngine(RuntimeEnvironment.getApplication())
        engine.plugins.add(AppPlugin())
        assertEquals(listOf("LAUNCH_ERROR", "Launching a Custom Tab requires a foreground activity.", null),
            launch(listOf("https://example.com"), engine.dartExecutor))
    }

    @Test
    fun aThrowableInTheHandlerRepliesAsItsDescription() {
        // A number where the URL should be makes the handler throw ClassCastException. The reply
        // carries the class name and a description that starts with its cause and stack trace.
        val reply = launch(listOf(5)) as List<*>
        assertEquals(3, reply.size)
        assertEquals("ClassCastException", reply[1])
        assertTrue((reply[2] as String).startsWith("Cause: null, Stacktrace: java.lang.ClassCastException"))
    }

    @Test
    fun detachingFromTheEngineRemovesTheChannel() {
        // Pausing, stopping and destroying the activity detaches the plugin, so nothing answers
        // the message and the reply is null.
        dart.controller.pause().stop().destroy()
        assertEquals(null, launch(listOf("https://example.com")))
    }
}
