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

        val idle = { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle() }
        fun scanner(method: String, arguments: Any?) = io.flutter.plugin.common.MethodChannel(messenger, barcode.ScannerPlugin.METHOD_CHANNEL)
            .invokeMethod(method, arguments, object : io.flutter.plugin.common.MethodChannel.Result {
                override fun success(result: Any?) = println("scanner $method -> $result")
                override fun error(errorDetails: Any?, errorCode: String, errorMessage: String?) = println("scanner $method -> $errorCode $errorMessage")
                override fun notImplemented() = Unit
            }).also { idle() }
        for (events in listOf(barcode.ScannerPlugin.EVENT_CHANNEL, barcode.ScannerPlugin.ORIENTATION_CHANNEL)) io.flutter.plugin.common.EventChannel
            .listenFromDart(messenger, events) { println("  $events event: " + io.flutter.plugin.common.StandardMessageCodec.INSTANCE.decodeMessage(it)) }
        scanner("start", mapOf("formats" to listOf(256)))
        val qr = com.google.zxing.MultiFormatWriter().encode("https://example.com", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200)
        camera.CameraDevice.cameras[0].deliver(camera.Frame(200, 200, ByteArray(200 * 200) { if (qr[it % 200, it / 200]) 0 else -1 }))
        scanner("analyzeImage", "/no/such.png")
        scanner("stop", null)
        dart.activity.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_CONFIGURATION_CHANGED)).also { idle() }
        val logger = (dart.activity.flutterEngine!!.plugins.get(barcode.ScannerPlugin::class.java) as barcode.ScannerPlugin).logger
        repeat(500) { if (logger.runtime.eventStore.isEmpty()) Thread.sleep(10) }
        println("  scanner close event kept by the event transport: ${(logger.runtime.eventStore.single().second as ByteArray).size} bytes")
    }
}
