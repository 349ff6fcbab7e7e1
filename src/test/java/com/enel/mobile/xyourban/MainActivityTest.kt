/*
 * Tests MainActivity's channels by playing the Dart side through DartSide. Each test resets the
 * AEP SDK singleton and starts a fresh activity. It then sends method calls over the init,
 * launch-intent and core plugin channels and compares the reply strings, then checks the SDK's
 * hub, configuration and lifecycle state. SDK work runs on the event hub's executor, so drain
 * waits out queued tasks before state is read. The launch tests first install a launchable package
 * in Robolectric's package manager.
 */
package com.enel.mobile.xyourban

import aep.AepCorePlugin
import aep.AepSdk
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import work.DispatcherState
import com.adobe.marketing.mobile.internal.configuration.ConfigurationExtension

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Set in the Before hook, so each test gets a new activity and engine.
     */
    private lateinit var dart: DartSide

    @Before
    fun start() {
        // The SDK is held process-wide, so it is reset before each start to keep one test's
        // registrations and configuration out of the next.
        AepSdk.reset()
        dart = DartSide.start()
    }

    private fun init(arguments: Any?) = dart.call(MainActivity.INIT_LIB_CHANNEL, "initAEP", arguments)
    /**
     * Makes six rounds of waiting on an empty executor task, so follow-up tasks queued by earlier
     * ones also get a turn before state is checked.
     */
    private fun drain() = repeat(6) { AepSdk.hub.getExecutor().submit {}.get() }
    /**
     * Looks the configuration extension up by class name among the hub's registered extensions; it
     * throws if none is registered.
     */
    private fun configuration() = AepSdk.hub.registeredExtensions[ConfigurationExtension::class.java.name]!!.extension as ConfigurationExtension
    private fun launch(arguments: Any?) = dart.call(MainActivity.LAUNCH_INTENT_CHANNEL, "launchIntent", arguments)

    @Test
    fun startRegistersBothChannels() {
        // Both channels answer an unknown method with notImplemented, which shows a handler is
        // registered on each.
        assertEquals("notImplemented", dart.call(MainActivity.INIT_LIB_CHANNEL, "other", null))
        assertEquals("notImplemented", dart.call(MainActivity.LAUNCH_INTENT_CHANNEL, "other", null))
    }

    @Test
    fun initAepConfiguresTheSdkAndTracksTheLifecycle() {
        // A valid appId answers success with a null result. After draining, only the configuration
        // extension shares state, and it holds the configuration for app id example.
        assertEquals("success null", init(mapOf("appId" to "example")))
        drain()
        assertEquals(listOf(ConfigurationExtension::class.java.name), AepSdk.hub.sharedExtensions)
        assertEquals(mapOf("global.ssl" to true, "lifecycle.sessionTimeout" to 300), configuration().configurationStateManager.currentConfig)
        // Pausing and resuming the activity drive the SDK lifecycle: one pause, one start, and an
        // active session afterwards.
        dart.controller.pause()
        assertEquals(1, AepSdk.lifecyclePauses)
        dart.controller.resume()
        assertEquals(1, AepSdk.lifecycleStarts)
        assertEquals(true, AepSdk.lifecycleSessionActive)
    }

    @Test
    fun aMissingConfigurationIsDownloadedAgainLater() {
        // An app id with no configuration schedules a retry and sets the counter to 1; running the
        // scheduled task by hand and draining raises it to 2.
        init(mapOf("appId" to "missing"))
        drain()
        assertEquals(1, configuration().retryConfigurationCounter)
        (configuration().retryConfigTaskHandle as Runnable).run()
        drain()
        assertEquals(2, configuration().retryConfigurationCounter)
    }

    @Test
    fun anExtensionWithoutTheApiConstructorIsUnregistered() {
        // A class without the constructor the hub expects fails to register. Its worker is shut
        // down, only the configuration extension shares state, and the failure is logged under the
        // MobileCore tag.
        AepSdk.registerExtensions(listOf(String::class.java), null)
        val worker = AepSdk.hub.registeredExtensions.getValue("java.lang.String").worker
        drain()
        assertEquals(DispatcherState.SHUTDOWN, worker.state)
        assertEquals(listOf(ConfigurationExtension::class.java.name), AepSdk.hub.sharedExtensions)
        assertTrue(ShadowLog.getLogsForTag("MobileCore").any { it.msg == "EventHub - Extension class java.lang.String registration failed with error ExtensionInitializationFailure" })
    }

    @Test
    fun corePluginKeepsThePrivacyStatusAndDispatchesEvents() {
        fun core(method: String, arguments: Any?) = dart.call(AepCorePlugin.CHANNEL, method, arguments)
        val statuses = listOf("AEP_PRIVACY_STATUS_OPT_IN", "AEP_PRIVACY_STATUS_OPT_OUT")
        // Each status is set and then read straight back, first opt-in and then opt-out; both
        // reads must echo the value just set.
        assertEquals(statuses.map { "success $it" }, statuses.map { core("setPrivacyStatus", it); core("getPrivacyStatus", null) })
        val heard = mutableListOf<Any?>()
        // A listener for type t and source s collects event data. The dispatch reply echoes the
        // event as a map, and once the hub drains, the listener has heard the data exactly once.
        AepSdk.hub.registerListener("t", "s") { heard.add(it.data) }
        assertEquals("success {eventData={k=1}, eventSource=s, eventName=n, eventType=t}",
            core("dispatchEvent", mapOf("eventName" to "n", "eventType" to "t", "eventSource" to "s", "eventData" to mapOf("k" to 1))))
        drain()
        assertEquals(listOf(mapOf("k" to 1)), heard)
    }

    @Test
    fun initAepRejectsBadArguments() {
        // An empty map, a non-string appId and a non-map argument all give the same INVALID_ARGS
        // error, and none of them sets an app id.
        val error = "error INVALID_ARGS Invalid arguments for initAEP null"
        assertEquals(error, init(emptyMap<String, Any>()))
        assertEquals(error, init(mapOf("appId" to 5)))
        assertEquals(error, init(listOf("x")))
        assertNull(AepSdk.appId)
    }

    @Test
    fun launchIntentStartsThePackagesLaunchIntent() {
        // The started intent must keep the package, action and extra; only the CLEAR_TOP bit is
        // compared, so other flags on the intent don't affect the check.
        DartSide.installLaunchablePackage(dart.activity, "com.example.app")
        val args = mapOf("package" to "com.example.app", "action" to "com.example.OPEN",
            "flags" to Intent.FLAG_ACTIVITY_CLEAR_TOP, "extra" to mapOf("key" to "value"))
        assertEquals("success null", launch(args))
        val started = dart.nextStartedActivity()!!
        assertEquals("com.example.app", started.component?.packageName)
        assertEquals("com.example.OPEN", started.action)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        assertEquals("value", started.getStringExtra("key"))
    }

    @Test
    fun launchIntentErrors() {
        // An uninstalled package gives CANNOT START INTENT, and a bare string gives INVALID_ARGS.
        // An installed package whose extra holds a non-string value is also rejected with
        // INVALID_ARGS, and none of the three starts an activity.
        assertEquals("error CANNOT START INTENT Invalid package name or error creating intent null",
            launch(mapOf("package" to "com.example.unknown")))
        assertEquals("error INVALID_ARGS Invalid arguments for launchIntent null", launch("com.example.app"))
        DartSide.installLaunchablePackage(dart.activity, "com.example.app")
        assertEquals("error INVALID_ARGS Invalid arguments for launchIntent null",
            launch(mapOf("package" to "com.example.app", "extra" to mapOf("count" to 1))))
        assertNull(dart.nextStartedActivity())
    }
}
