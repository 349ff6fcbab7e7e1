package com.enel.mobile.xyourban

import aep.AepSdk
import app.plugin.DetectorOptions
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.system.exitProcess

/** The start: runs MainActivity under Robolectric (Android's host here) and plays the Dart side. */
fun main() {
    val result = JUnitCore.runClasses(StartExample::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun run() {
        AepSdk.reset()
        val monitoring = DartSide.startMonitoringServer()
        val dart = DartSide.start()
        println("MainActivity started; channels ${MainActivity.INIT_LIB_CHANNEL}, ${MainActivity.LAUNCH_INTENT_CHANNEL}")

        println("initAEP {appId: x} -> " + dart.call(MainActivity.INIT_LIB_CHANNEL, "initAEP", mapOf("appId" to "x")))
        println("  SDK configured with app id: ${AepSdk.appId}")
        println("initAEP {} -> " + dart.call(MainActivity.INIT_LIB_CHANNEL, "initAEP", emptyMap<String, Any>()))
        dart.controller.pause().resume()
        println("  after pause and resume: lifecycle starts ${AepSdk.lifecycleStarts}, pauses ${AepSdk.lifecyclePauses}")

        DartSide.installLaunchablePackage(dart.activity, "com.example.installed")
        val args = mapOf("package" to "com.example.installed", "action" to "com.example.OPEN", "extra" to mapOf("k" to "v"))
        println("launchIntent com.example.installed -> " + dart.call(MainActivity.LAUNCH_INTENT_CHANNEL, "launchIntent", args))
        val started = dart.nextStartedActivity()
        println("  started intent: ${started?.component?.className} action ${started?.action} extra k=${started?.getStringExtra("k")}")
        println("launchIntent com.example.unknown -> " +
            dart.call(MainActivity.LAUNCH_INTENT_CHANNEL, "launchIntent", mapOf("package" to "com.example.unknown")))

        var reply: Any? = "no reply"
        BasicMessageChannel(dart.activity.flutterEngine!!.dartExecutor.binaryMessenger, DetectorOptions.LAUNCH_CHANNEL,
            DetectorOptions.codec).send(listOf("https://example.com")) { reply = it }
        println("Custom Tabs launch https://example.com -> $reply")
        val tab = dart.nextStartedActivity()
        println("  started intent: ${tab?.action} ${tab?.dataString}, Custom Tab extras: ${tab?.extras?.keySet()?.sorted()}")

        val messenger = dart.activity.flutterEngine!!.dartExecutor
        val prefs = "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi."
        BasicMessageChannel(messenger, prefs + "setString", preferences.PreferencesCodec.INSTANCE).send(listOf("flutter.name", "value"))
        BasicMessageChannel(messenger, prefs + "getAll", preferences.PreferencesCodec.INSTANCE)
            .send(listOf("flutter.", null)) { println("shared_preferences setString, then getAll -> $it") }
        BasicMessageChannel(messenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.canLaunchUrl",
            urllauncher.UrlLauncherCodec.INSTANCE).send(listOf("https://example.com")) { println("url_launcher canLaunchUrl -> $it") }
        println("flutter/platform_views isSurfaceControlEnabled -> " + dart.call("flutter/platform_views", "isSurfaceControlEnabled", null))
        val firebaseReply = java.util.concurrent.LinkedBlockingQueue<Any>()
        BasicMessageChannel(dart.activity.flutterEngine!!.dartExecutor.binaryMessenger, app.firebasecore.FirebaseCoreBridge.INITIALIZE_APP,
            io.flutter.plugin.common.StandardMessageCodec.INSTANCE)
            .send(listOf("[DEFAULT]", mapOf("apiKey" to "key", "appId" to "1:1:android:1"))) { firebaseReply.add(it ?: "no reply") }
        println("Firebase initializeApp [DEFAULT] -> " + firebaseReply.poll(10, java.util.concurrent.TimeUnit.SECONDS))

        val session = assurance.SessionUiHandler()
        session.startSession(dart.activity.application, assurance.AuthorizationMethod.PIN, "session-1", assurance.AssuranceEnvironment.PROD)
        val opened = dart.nextStartedActivity()
        println("PIN session started: opened ${opened?.component?.className}, screen shown: " +
            app.auth.NavigationScreen.routeOf(session.navState.phase.value))

        val agentEvents = { (app.auth.ShutdownState.instance!!.storage as storage.AgentStorage).database.readEvents() }
        val config = { kotlinx.coroutines.runBlocking { agent.OneAgent.configurationReader.readConfiguration() } }
        fun sendEvent(n: Int) = agent.OneAgent.sendEvent(org.json.JSONObject("""{"start_time":1,"duration":2,"n":$n}"""))
        monitoring.answer = """{"status":"""
        sendEvent(0)
        println("Agent: event 0 sent; the monitoring server got ${monitoring.beacons.poll(10, java.util.concurrent.TimeUnit.SECONDS)}")
        Thread.sleep(200)
        println("  answered malformed: configuration kept ${config()}; events still stored: ${agentEvents().size}")
        monitoring.answer = null
        while (agentEvents().isNotEmpty()) Thread.sleep(50)
        monitoring.beacons.clear()
        println("  answered with revision 1: events stored: 0; configuration ${config()}")
        val uncaught = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        repeat(300, ::sendEvent)
        while (agentEvents().isEmpty()) Thread.sleep(5)
        dart.activity.finish()
        dart.controller.pause().stop().destroy()
        Thread.sleep(1000)
        println("Agent: MainActivity finished while 300 events were being stored; uncaught exceptions: $uncaught")
        DartSide.start()
        println("  started again: configuration read ${config()}")
        while (agentEvents().isNotEmpty()) Thread.sleep(50)
        monitoring.beacons.clear()
        monitoring.capture = false
        monitoring.revision = 2
        sendEvent(1)
        sendEvent(2)
        val beacon = monitoring.beacons.poll(10, java.util.concurrent.TimeUnit.SECONDS)!!
        println("Agent: events 1 and 2 sent; the monitoring server got one beacon: " +
            List(beacon.length()) { beacon.getJSONObject(it).let { e -> "n=${e["n"]} app=${e["dt.rum.application.id"]}" } }.sorted())
        while (agentEvents().isNotEmpty()) Thread.sleep(50)
        println("  events stored after it: 0; configuration applied ${config()}")
        sendEvent(3)
        Thread.sleep(500)
        println("  event 3 sent with capture off: events stored ${agentEvents().size}")
        agent.OneAgent.shutdown()
        monitoring.stop()
    }
}
