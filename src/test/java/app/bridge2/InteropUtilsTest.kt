/*
 * Drives the Flutter pigeon channels for URL launching and shared preferences through
 * BasicMessageChannel, and checks the Compose layout helpers and the camera config merging in
 * InteropUtils. Replies are lists: one element for a success, and code, message and details for an
 * error. A null reply means no handler is registered for the channel.
 */
package app.bridge2

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Browser
import androidx.camera.core.impl.H_2
import androidx.camera.core.impl.U_2
import androidx.camera.core.impl.Z_2
import androidx.camera.core.impl.c0_2
import androidx.camera.core.impl.c_2
import com.enel.mobile.xyourban.DartSide
import io.flutter.embedding.engine.DartExecutor
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.PreferencesCodec
import resolution.PrimaryStrategy
import resolution.ResolutionSelector
import resolution.SecondaryStrategy
import runtime.Composer
import urllauncher.BrowserOptions
import urllauncher.UrlLauncher
import urllauncher.UrlLauncherCodec
import urllauncher.WebViewOptions
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class InteropUtilsTest {
    /**
     * The reply lambda must run before send returns, so this works only with messengers that
     * answer synchronously; otherwise "no reply" is returned.
     */
    private fun send(messenger: BinaryMessenger, name: String, codec: MessageCodec<Any?>, message: Any?): Any? {
        var answer: Any? = "no reply"
        BasicMessageChannel(messenger, name, codec).send(message) { answer = it }
        return answer
    }

    private fun launcher(messenger: BinaryMessenger, method: String, message: Any?) =
        send(messenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.$method", UrlLauncherCodec.INSTANCE, message)

    /**
     * The vararg arguments travel as a single list message, which is the argument form these
     * channels expect.
     */
    private fun prefs(messenger: BinaryMessenger, method: String, vararg args: Any?) =
        send(messenger, "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.$method", PreferencesCodec.INSTANCE, args.toList())

    @Test
    fun urlLauncherChannelsLaunchAndAnswer() {
        val dart = DartSide.start()
        val messenger = dart.activity.flutterEngine!!.dartExecutor
        val url = "https://example.com"
        // canLaunchUrl answers false until the package manager resolves a VIEW intent for the URL.
        assertEquals(listOf(false), launcher(messenger, "canLaunchUrl", listOf(url)))
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "browser.Main" } }
        shadowOf(dart.activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)), info)
        assertEquals(listOf(true), launcher(messenger, "canLaunchUrl", listOf(url)))
        // The header map reaches the started activity as the Browser.EXTRA_HEADERS bundle.
        assertEquals(listOf(true), launcher(messenger, "launchUrl", listOf(url, mapOf("k" to "v"))))
        val launched = dart.nextStartedActivity()!!
        assertEquals(Uri.parse(url), launched.data)
        assertEquals("v", launched.getBundleExtra(Browser.EXTRA_HEADERS)!!.getString("k"))
        val options = WebViewOptions(true, true, mapOf("h" to "w"))
        // openUrlInApp forwards the headers of the web view options in the same bundle.
        assertEquals(listOf(true), launcher(messenger, "openUrlInApp", listOf(url, false, options, BrowserOptions(false))))
        assertEquals("w", dart.nextStartedActivity()!!.getBundleExtra(Browser.EXTRA_HEADERS)!!.getString("h"))
        assertEquals(listOf(false), launcher(messenger, "supportsCustomTabs", listOf<Any>()))
        assertEquals(listOf(null), launcher(messenger, "closeWebView", listOf<Any>()))
    }

    @Test
    fun urlLauncherErrorsAndUnregistering() {
        val messenger = DartExecutor()
        // The launcher holds only the application and no activity, so launchUrl answers the
        // NO_ACTIVITY error triple.
        InteropUtils.setUpUrlLauncher(messenger, UrlLauncher(RuntimeEnvironment.getApplication()))
        val error = launcher(messenger, "launchUrl", listOf("https://example.com", mapOf<String, String>())) as List<*>
        assertEquals(listOf("NO_ACTIVITY", "A URL can only be launched from an activity.", null), error)
        // Passing null unregisters every method, so each call gets a null reply instead of an
        // answer.
        InteropUtils.setUpUrlLauncher(messenger, null)
        for (method in listOf("canLaunchUrl", "launchUrl", "openUrlInApp", "supportsCustomTabs", "closeWebView")) {
            assertNull(launcher(messenger, method, listOf<Any>()))
        }
    }

    @Test
    fun sharedPreferencesChannelsStoreInTheAppsPreferences() {
        val dart = DartSide.start()
        val messenger = dart.activity.flutterEngine!!.dartExecutor
        assertEquals(listOf(true), prefs(messenger, "setBool", "flutter.b", true))
        prefs(messenger, "setString", "flutter.s", "text")
        prefs(messenger, "setInt", "flutter.i", 42)
        prefs(messenger, "setDouble", "flutter.d", 1.5)
        prefs(messenger, "setEncodedStringList", "flutter.e", "encoded")
        prefs(messenger, "setDeprecatedStringList", "flutter.l", listOf("x", "y"))
        prefs(messenger, "setString", "other", "kept")
        val stored = dart.activity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        assertEquals(true, stored.getBoolean("flutter.b", false))
        // Ints come back as Long (42 becomes 42L), and both list setters read back as plain lists.
        // The unprefixed "other" key is left out.
        val all = mapOf("flutter.b" to true, "flutter.s" to "text", "flutter.i" to 42L, "flutter.d" to 1.5,
            "flutter.e" to "encoded", "flutter.l" to listOf("x", "y"))
        assertEquals(listOf(all), prefs(messenger, "getAll", "flutter.", null))
        prefs(messenger, "remove", "flutter.b")
        // Only listed keys under the prefix are cleared. After b is removed and s and i are
        // cleared, d, e and l remain, and the allow-list [d, s] keeps only d.
        prefs(messenger, "clear", "flutter.", listOf("flutter.s", "flutter.i"))
        assertEquals(listOf(mapOf("flutter.d" to 1.5)), prefs(messenger, "getAll", "flutter.", listOf("flutter.d", "flutter.s")))
        // An empty prefix together with an allow-list reaches a key that lacks the "flutter."
        // prefix.
        assertEquals(listOf(mapOf("other" to "kept")), prefs(messenger, "getAll", "", listOf("other")))
        // A value of the wrong type yields an error whose code is the simple name of the exception
        // class.
        val error = prefs(messenger, "setBool", "flutter.b", "not a boolean") as List<*>
        assertEquals("ClassCastException", error[0])
    }

    @Test
    fun layoutHelpersSetTheConfigurationAndCloseTheGroups() {
        val calls = ArrayList<String>()
        // Records each Composer call by name, answers true to methods returning boolean and null
        // to the rest, so getInserting reads as true.
        val real = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(androidx.compose.runtime.Composer::class.java)) { _, method, _ ->
            calls.add(method.name)
            if (method.returnType == java.lang.Boolean.TYPE) true else null
        } as androidx.compose.runtime.Composer
        val composer = Composer(real)
        val holder = InteropUtils.withViewConfiguration(composer, "configuration", { _: Any?, _: Any? -> }, composer)
        assertSame(composer, holder.composer)
        assertEquals(listOf("getInserting", "updateRememberedValue", "apply", "enableReusing"), calls)
        calls.clear()
        InteropUtils.endRow(composer, false, true, false, false)
        assertEquals(listOf("endReplaceableGroup", "endNode", "endReplaceableGroup", "endReplaceableGroup"), calls)
    }

    @Test
    fun configsMergeWithTheExtendedOptionsWinning() {
        // With both inputs null, the result is the shared c0_2.i instance itself.
        assertSame(c0_2.i, InteropUtils.mergeConfigs(null, null))
        val option = c_2("option")
        val primary = PrimaryStrategy(1)
        val base = Z_2.b().apply {
            g(option, H_2.OPTIONAL, 1)
            g(U_2.D, H_2.OPTIONAL, ResolutionSelector(primary, SecondaryStrategy(1, 1), null))
        }
        val secondary = SecondaryStrategy(2, 2)
        val extended = Z_2.b().apply {
            g(option, H_2.REQUIRED, 2)
            g(U_2.D, H_2.OPTIONAL, ResolutionSelector(null, secondary, null))
        }
        // For a plain option, the extended config's value and priority win (2 and REQUIRED). The
        // selectors are merged field by field: base's primary survives where extended has null,
        // and extended's secondary replaces base's.
        val merged = InteropUtils.mergeConfigs(extended, base)
        assertEquals(2, merged.y(option))
        assertEquals(H_2.REQUIRED, merged.R(option))
        val selector = merged.y(U_2.D) as ResolutionSelector
        assertSame(primary, selector.primary)
        assertSame(secondary, selector.secondary)
        // With no base, the extended selector's fields come through unchanged.
        assertSame(secondary, (InteropUtils.mergeConfigs(extended, null).y(U_2.D) as ResolutionSelector).secondary)
        val source = hashMapOf("a" to 1)
        // The copy is a snapshot, so adding "b" to the source afterwards does not show in it.
        val copy = InteropUtils.unmodifiableCopy(source)
        source["b"] = 2
        assertEquals(mapOf("a" to 1), copy)
    }
}
