package com.enel.mobile.xyourban

import aep.AepSdk
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var dart: DartSide

    @Before
    fun start() {
        AepSdk.reset()
        dart = DartSide.start()
    }

    private fun init(arguments: Any?) = dart.call(MainActivity.INIT_LIB_CHANNEL, "initAEP", arguments)
    private fun launch(arguments: Any?) = dart.call(MainActivity.LAUNCH_INTENT_CHANNEL, "launchIntent", arguments)

    @Test
    fun startRegistersBothChannels() {
        assertEquals("notImplemented", dart.call(MainActivity.INIT_LIB_CHANNEL, "other", null))
        assertEquals("notImplemented", dart.call(MainActivity.LAUNCH_INTENT_CHANNEL, "other", null))
    }

    @Test
    fun initAepConfiguresTheSdkAndTracksTheLifecycle() {
        assertEquals("no reply", init(mapOf("appId" to "x")))
        assertEquals("x", AepSdk.appId)
        dart.controller.pause()
        assertEquals(1, AepSdk.lifecyclePauses)
        dart.controller.resume()
        assertEquals(1, AepSdk.lifecycleStarts)
        assertEquals(true, AepSdk.lifecycleSessionActive)
    }

    @Test
    fun initAepRejectsBadArguments() {
        val error = "error INVALID_ARGS Invalid arguments for initAEP null"
        assertEquals(error, init(emptyMap<String, Any>()))
        assertEquals(error, init(mapOf("appId" to 5)))
        assertEquals(error, init(listOf("x")))
        assertNull(AepSdk.appId)
    }

    @Test
    fun launchIntentStartsThePackagesLaunchIntent() {
        DartSide.installLaunchablePackage(dart.activity, "com.example.app")
        val args = mapOf("package" to "com.example.app", "action" to "com.example.OPEN",
            "flags" to Intent.FLAG_ACTIVITY_CLEAR_TOP, "extra" to mapOf("key" to "value"))
        assertEquals("no reply", launch(args))
        val started = dart.nextStartedActivity()!!
        assertEquals("com.example.app", started.component?.packageName)
        assertEquals("com.example.OPEN", started.action)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        assertEquals("value", started.getStringExtra("key"))
    }

    @Test
    fun launchIntentErrors() {
        assertEquals("error CANNOT START INTENT Invalid package name or error creating intent null",
            launch(mapOf("package" to "com.example.unknown")))
        assertEquals("error INVALID_ARGS Invalid arguments for launchIntent null", launch("com.example.app"))
        assertNull(dart.nextStartedActivity())
    }
}
