/*
 * Checks CompatHelper in the roles its integer or constructor form selects: toolbar menu
 * forwarding and preparation, custom-tabs package lookup, adapting the WebView provider,
 * delivering responses on a handler, a map of one value or a set per key, and several smaller
 * ones. It also drives the local-auth channel through a started Dart side, reading each reply as
 * "success value" or "error code message details".
 */
package app.compat2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.auth.WorkerRunnable
import collection.ScatterMap
import collection.ScatterSet
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import menu.MenuBuilder
import menu.MenuPresenter
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import prompt.BiometricFragment
import requests.RequestRouter

@RunWith(RobolectricTestRunner::class)
class CompatHelperTest {
    @Test
    fun localAuthShowsThePromptAndRepliesItsOutcome() {
        val dart = com.enel.mobile.xyourban.DartSide.start()
        val channel = "plugins.flutter.io/local_auth_android"
        // This host has no biometric sensor.
        val manager = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(
            dart.activity.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
        manager.setCanAuthenticate(false)
        // With no biometric capability the call answers NotAvailable, yet the prompt fragment is
        // still added and keeps the prompt info it was given.
        val expected = "error NotAvailable " + app.auth.BiometricHelper.getErrorString(dart.activity, 12) + " null"
        assertEquals(expected, dart.call(channel, "authenticate", mapOf("reason" to "Sign in", "authenticators" to 15)))
        val fragment = dart.activity.supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment") as BiometricFragment
        assertEquals("Sign in", fragment.viewModel.promptInfo!!.a)
        // A second call reuses the same fragment, replaces its prompt info and leaves the prompt
        // showing.
        dart.call(channel, "authenticate", mapOf("reason" to "Pay", "authenticators" to 255))
        assertEquals(255, fragment.viewModel.promptInfo!!.b)
        assertTrue(fragment.viewModel.promptShowing)
        // A device that can authenticate shows the platform's prompt: the user passes it, or cancels it.
        manager.setCanAuthenticate(true)
        // The lambda runs while the call waits for its reply. One failed attempt does not end the
        // session, so the later success answers true and hides the prompt.
        assertEquals("success true", dart.call(channel, "authenticate", mapOf("reason" to "Approve", "authenticators" to 15)) {
            assertEquals("Approve", ShadowBiometricPrompt.getCurrentPrompt()!!.title)
            ShadowBiometricPrompt.failCurrentSessionOnce()
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        })
        assertFalse(fragment.viewModel.promptShowing)
        assertEquals("error NotAvailable " + app.auth.BiometricHelper.getErrorString(dart.activity, 10) + " null",
            dart.call(channel, "authenticate", mapOf("reason" to "Pay", "authenticators" to 255)) {
                ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "Cancelled")
            })
        // Once the plugins are detached from the activity, the next call fails with the
        // missing-activity message instead of showing a prompt.
        dart.activity.flutterEngine!!.plugins.detachFromActivity()
        assertEquals("error error FragmentActivity must not be null. null",
            dart.call(channel, "authenticate", mapOf("reason" to "Sign in", "authenticators" to 15)))
    }

    @Test
    fun toolbarMenuItemReachesItsCallback() {
        val selected = ArrayList<MenuItem>()
        val toolbar = Toolbar()
        toolbar.I0 = object : MenuPresenter {
            override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean = selected.add(item)
            override fun prepareMenu(menu: MenuBuilder) {}
        }
        val item = org.robolectric.fakes.RoboMenuItem(1)
        // The helper forwards the selection to the toolbar's presenter and returns its answer; add
        // returns true here.
        assertTrue(CompatHelper(toolbar, 7).onMenuItemSelected(MenuBuilder(), item))
        assertEquals(listOf<MenuItem>(item), selected)
    }

    @Test
    fun findsTheCustomTabsPackage() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // Nothing resolves yet, so the lookup gives null. Afterwards "other" is skipped because it
        // has no service, and "org.browser" is returned.
        assertNull(CompatHelper.findCustomTabsPackage(context, listOf("org.browser"), true))
        val info = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "org.browser"; name = "Tabs" } }
        val service = Intent("android.support.customtabs.action.CustomTabsService").setPackage("org.browser")
        shadowOf(context.packageManager).addResolveInfoForIntent(service, info)
        assertEquals("org.browser", CompatHelper.findCustomTabsPackage(context, listOf("other", "org.browser"), true))
    }

    @Test
    fun webViewProviderAdapterWrapsTheBoundaryHandlers() {
        val handler = InvocationHandler { _, method, _ -> method.name == "isMultiProcessEnabled" }
        // Answers the feature array for getSupportedFeatures and the handler for every other
        // method. The handler returns true only for isMultiProcessEnabled, so getStatics works
        // through it.
        val factory = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebViewProviderFactoryBoundaryInterface::class.java)) { _, method, _ ->
            if (method.name == "getSupportedFeatures") arrayOf("VISUAL_STATE_CALLBACK") else handler
        }
        val adapter = CompatHelper(factory, 0)
        assertEquals(listOf("VISUAL_STATE_CALLBACK"), adapter.getSupportedFeatures2().toList())
        assertTrue(adapter.getStatics().isMultiProcessEnabled())
    }

    @Test
    fun deliversTheResponseOnTheHandlerAndRunsTheFollowUp() {
        val results = ArrayList<Any?>()
        val router = RequestRouter()
        // Routing puts the request on the router's network queue, which is where take finds it.
        WorkerRunnable(13, StringRequest("https://example.com", { results.add(it) }, null), router).run()
        val request = router.networkQueue.take()
        var ran = false
        // Delivery is posted to the main looper, so nothing happens until the idle below. That run
        // marks the request delivered, passes "ok" to its listener and then runs the follow-up.
        CompatHelper(Handler(Looper.getMainLooper())).deliverResponse(request, Response.success("ok", null), WorkerRunnable(1, consumers.ValueConsumer { ran = true }, null))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(request.hasHadResponseDelivered())
        assertEquals(listOf("ok"), results)
        assertTrue(ran)
    }

    @Test
    fun multiValueMapMergesAndRemovesValues() {
        val helper = CompatHelper(15)
        val map = helper.target as ScatterMap
        val a = "a"
        helper.mergeValue("k", a)
        // Merging the same value twice keeps a single plain value; a second distinct value turns
        // the entry into a ScatterSet.
        helper.mergeValue("k", a)
        assertEquals(a, map["k"])
        helper.mergeValue("k", "b")
        assertTrue(map["k"] is ScatterSet<*>)
        helper.mergeValue("j", a)
        // The first remove returns true and the repeat returns false, because "b" is already gone.
        assertTrue(helper.removeValue("k", "b"))
        assertFalse(helper.removeValue("k", "b"))
        // Removes "a" under every key, and drops the keys left empty: j, and k, which held only
        // "a" by then.
        helper.removeFromAll(a)
        assertNull(map["j"])
        assertTrue(map.isEmpty())
    }

    @Test
    fun otherRolesFollowTheirRules() {
        // A null second argument throws NullPointerException.
        assertThrows(NullPointerException::class.java) { CompatHelper.ofSecretKey(byteArrayOf(1), null) }
        val failing = CompatHelper(crypto.CryptoProvider { _, _ -> throw java.security.NoSuchAlgorithmException("no") }, 9)
        // A provider that throws NoSuchAlgorithmException surfaces as a GeneralSecurityException.
        assertThrows(java.security.GeneralSecurityException::class.java) { failing.createWithAnyProvider("AES") }
        // Menu providers run unless the overflow menu shows.
        val prepared = ArrayList<MenuBuilder>()
        val toolbar = Toolbar()
        toolbar.A0.menuProviders.add(androidx.fragment.app.a0_2 { prepared.add(it) })
        toolbar.d.n0 = androidx.appcompat.widget.ActionMenuPresenter(overflowShowing = true)
        CompatHelper(toolbar, 7).prepareMenu(MenuBuilder())
        assertEquals(0, prepared.size)
        toolbar.d.n0 = null
        CompatHelper(toolbar, 7).prepareMenu(MenuBuilder())
        assertEquals(1, prepared.size)
        // A failing task closes itself and the tasks ahead of it, and leaves the pending set.
        val group = session.TaskGroup()
        val closed = ArrayList<Int>()
        val tasks = (0..2).map { i -> session.Task2(group, session.CloseListener { closed.add(i) }) }
        group.tasks.addAll(tasks)
        group.pending.addAll(tasks)
        CompatHelper(tasks[1], 10).onFailure(RuntimeException())
        // The failing task closes before the one ahead of it. Only the failing task leaves
        // pending: task 0 stays pending although it was closed, and task 2 is untouched.
        assertEquals(listOf(1, 0), closed)
        assertEquals(setOf(tasks[0], tasks[2]), group.pending)
    }
}
