package com.enel.mobile.xyourban

import aep.AepCorePlugin
import aep.AepSdk
import com.adobe.marketing.mobile.internal.configuration.ConfigurationExtension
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
        val dart = DartSide.start()
        println("MainActivity started; channels ${MainActivity.INIT_LIB_CHANNEL}, ${MainActivity.LAUNCH_INTENT_CHANNEL}")

        println("initAEP {appId: x} -> " + dart.call(MainActivity.INIT_LIB_CHANNEL, "initAEP", mapOf("appId" to "x")))
        val hub = AepSdk.hub.apply { repeat(6) { getExecutor().submit {}.get() } }
        println("  SDK configured with app id: ${AepSdk.appId}")
        val configuration = hub.registeredExtensions.getValue(ConfigurationExtension::class.java.name).extension as ConfigurationExtension
        println("  registered on the event hub: ${hub.sharedExtensions}; no configuration file for x: download retry ${configuration.retryConfigurationCounter} scheduled")
        println("initAEP {} -> " + dart.call(MainActivity.INIT_LIB_CHANNEL, "initAEP", emptyMap<String, Any>()))
        dart.controller.pause().resume()
        println("  after pause and resume: lifecycle starts ${AepSdk.lifecycleStarts}, pauses ${AepSdk.lifecyclePauses}")
        println("initAEP {appId: example} -> " + dart.call(MainActivity.INIT_LIB_CHANNEL, "initAEP", mapOf("appId" to "example")))
        repeat(6) { hub.getExecutor().submit {}.get() }
        println("  configuration held (stubs/aep/example.json): ${configuration.configurationStateManager.currentConfig}")
        dart.call(AepCorePlugin.CHANNEL, "setPrivacyStatus", "AEP_PRIVACY_STATUS_OPT_IN", idle = true)
        println("${AepCorePlugin.CHANNEL} setPrivacyStatus opt-in, getPrivacyStatus -> " + dart.call(AepCorePlugin.CHANNEL, "getPrivacyStatus", null, idle = true))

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
        BasicMessageChannel(messenger, app.firebasecore.FirebaseCoreBridge.DELETE, io.flutter.plugin.common.StandardMessageCodec.INSTANCE)
            .send(listOf("[DEFAULT]")) { firebaseReply.add(it ?: "no reply") }
        println("Firebase delete [DEFAULT] -> " + firebaseReply.poll(10, java.util.concurrent.TimeUnit.SECONDS))
        val topics = io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin.CHANNEL
        println("subscribeToTopic news -> " + dart.call(topics, "Messaging#subscribeToTopic", mapOf("topic" to "news")) +
            ", topics: " + com.google.firebase.messaging.FirebaseMessaging.topicsSubscriberTask.result.topics)
        val crash = io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.CHANNEL
        for ((method, args) in listOf("setUserIdentifier" to mapOf("identifier" to "user-1"), "setCustomKey" to mapOf("key" to "plan", "value" to "basic"),
                "setCustomKey" to mapOf("key" to null), "recordError" to mapOf("reason" to "boom", "fatal" to true)))
            println("Crashlytics#$method $args -> " + dart.call(crash, "Crashlytics#$method", args))
        val reporter = app.reporting.CrashReporter.getInstance().core.apply { workers.common.submit {}.get(); workers.diskWriter.submit {}.get() }
        val metadata = reporter.controller.userMetadata
        println("  recorded: ${reporter.controller.handledErrors.map { it.message }}; new session's files: " +
            listOf("user-data", "keys").map { metadata.writer.fileStore.getSessionFile(metadata.sessionId, it).readText() })

        val session = assurance.SessionUiHandler()
        session.startSession(dart.activity.application, assurance.AuthorizationMethod.PIN, "session-1", assurance.AssuranceEnvironment.PROD)
        val opened = dart.nextStartedActivity()
        println("PIN session started: opened ${opened?.component?.className}, screen shown: " +
            app.auth.NavigationScreen.routeOf(session.navState.phase.value))
    }
}
