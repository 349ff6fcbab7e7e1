/*
 * Runs one JUnit class from a plain main and prints a walkthrough of the app's native side under
 * Robolectric. The walkthrough starts MainActivity, plays the Dart side over the engine's channels
 * and prints each reply. It covers SDK setup, intents, Custom Tabs, preferences, Firebase,
 * notifications, maps, webviews, the barcode scanner, assurance screens, biometric prompts and the
 * monitoring agent. Steps build on each other: one monitoring server is shared throughout, and one
 * activity and engine until near the end. Background work is waited out by draining the hub
 * executor, idling the main looper or polling with sleeps.
 */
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
    // JUnitCore still applies the class's Robolectric runner, so the simulated Android environment
    // is set up. Failure traces are printed, and the exit code is 0 only when every test passed.
    val result = JUnitCore.runClasses(StartExample::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun run() {
        // The SDK is reset first. The monitoring server starts before the activity, so the agent's
        // beacon URL setting already points at that server when the app comes up.
        AepSdk.reset()
        val monitoring = DartSide.startMonitoringServer()
        val dart = DartSide.start()
        println("MainActivity started; channels ${MainActivity.INIT_LIB_CHANNEL}, ${MainActivity.LAUNCH_INTENT_CHANNEL}")

        println("initAEP {appId: x} -> " + dart.call(MainActivity.INIT_LIB_CHANNEL, "initAEP", mapOf("appId" to "x")))
        // Waits on six empty executor tasks, so the configuration work queued by initAEP has run
        // before the app id and extensions are printed.
        val hub = AepSdk.hub.apply { repeat(6) { getExecutor().submit {}.get() } }
        println("  SDK configured with app id: ${AepSdk.appId}")
        val configuration = hub.registeredExtensions.getValue(ConfigurationExtension::class.java.name).extension as ConfigurationExtension
        // App id x has no configuration, so a download retry is scheduled and its counter is
        // printed.
        println("  registered on the event hub: ${hub.sharedExtensions}; no configuration file for x: download retry ${configuration.retryConfigurationCounter} scheduled")
        // An empty map is rejected with INVALID_ARGS and leaves the app id set above unchanged.
        println("initAEP {} -> " + dart.call(MainActivity.INIT_LIB_CHANNEL, "initAEP", emptyMap<String, Any>()))
        // pause and resume both return the controller, so they chain; the SDK's lifecycle counters
        // are printed afterwards.
        dart.controller.pause().resume()
        println("  after pause and resume: lifecycle starts ${AepSdk.lifecycleStarts}, pauses ${AepSdk.lifecyclePauses}")
        // A second initAEP with example loads a configuration; the extension instance looked up
        // above is the one that now holds it.
        println("initAEP {appId: example} -> " + dart.call(MainActivity.INIT_LIB_CHANNEL, "initAEP", mapOf("appId" to "example")))
        repeat(6) { hub.getExecutor().submit {}.get() }
        println("  configuration held (stubs/aep/example.json): ${configuration.configurationStateManager.currentConfig}")
        // The privacy status set here is read straight back over the same channel.
        dart.call(AepCorePlugin.CHANNEL, "setPrivacyStatus", "AEP_PRIVACY_STATUS_OPT_IN")
        println("${AepCorePlugin.CHANNEL} setPrivacyStatus opt-in, getPrivacyStatus -> " + dart.call(AepCorePlugin.CHANNEL, "getPrivacyStatus", null))

        // The package is installed with a launcher activity so launchIntent can resolve it; the
        // unknown package below is not installed and gets an error reply.
        DartSide.installLaunchablePackage(dart.activity, "com.example.installed")
        val args = mapOf("package" to "com.example.installed", "action" to "com.example.OPEN", "extra" to mapOf("k" to "v"))
        println("launchIntent com.example.installed -> " + dart.call(MainActivity.LAUNCH_INTENT_CHANNEL, "launchIntent", args))
        val started = dart.nextStartedActivity()
        println("  started intent: ${started?.component?.className} action ${started?.action} extra k=${started?.getStringExtra("k")}")
        println("launchIntent com.example.unknown -> " +
            dart.call(MainActivity.LAUNCH_INTENT_CHANNEL, "launchIntent", mapOf("package" to "com.example.unknown")))

        // The reply callback overwrites the default only if a handler answers; the URL is sent as
        // a one-element list.
        var reply: Any? = "no reply"
        BasicMessageChannel(dart.activity.flutterEngine!!.dartExecutor.binaryMessenger, DetectorOptions.LAUNCH_CHANNEL,
            DetectorOptions.codec).send(listOf("https://example.com")) { reply = it }
        println("Custom Tabs launch https://example.com -> $reply")
        // The Custom Tab launch starts an activity whose intent carries the URL as data; its extra
        // keys are printed sorted.
        val tab = dart.nextStartedActivity()
        println("  started intent: ${tab?.action} ${tab?.dataString}, Custom Tab extras: ${tab?.extras?.keySet()?.sorted()}")

        val messenger = dart.activity.flutterEngine!!.dartExecutor
        // Pigeon channel names are this prefix plus the method. setString stores one key, then
        // getAll with the flutter. prefix and a null second argument reads the stored values back.
        val prefs = "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi."
        BasicMessageChannel(messenger, prefs + "setString", preferences.PreferencesCodec.INSTANCE).send(listOf("flutter.name", "value"))
        BasicMessageChannel(messenger, prefs + "getAll", preferences.PreferencesCodec.INSTANCE)
            .send(listOf("flutter.", null)) { println("shared_preferences setString, then getAll -> $it") }
        BasicMessageChannel(messenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.canLaunchUrl",
            urllauncher.UrlLauncherCodec.INSTANCE).send(listOf("https://example.com")) { println("url_launcher canLaunchUrl -> $it") }
        println("flutter/platform_views isSurfaceControlEnabled -> " + dart.call("flutter/platform_views", "isSurfaceControlEnabled", null))
        // Firebase replies may arrive on another thread, so they go into a blocking queue, and
        // each is polled for up to ten seconds. A null reply is stored as "no reply" because the
        // queue refuses null elements.
        val firebaseReply = java.util.concurrent.LinkedBlockingQueue<Any>()
        BasicMessageChannel(dart.activity.flutterEngine!!.dartExecutor.binaryMessenger, app.firebasecore.FirebaseCoreBridge.INITIALIZE_APP,
            io.flutter.plugin.common.StandardMessageCodec.INSTANCE)
            .send(listOf("[DEFAULT]", mapOf("apiKey" to "key", "appId" to "1:1:android:1"))) { firebaseReply.add(it ?: "no reply") }
        println("Firebase initializeApp [DEFAULT] -> " + firebaseReply.poll(10, java.util.concurrent.TimeUnit.SECONDS))
        BasicMessageChannel(messenger, app.firebasecore.FirebaseCoreBridge.DELETE, io.flutter.plugin.common.StandardMessageCodec.INSTANCE)
            .send(listOf("[DEFAULT]")) { firebaseReply.add(it ?: "no reply") }
        println("Firebase delete [DEFAULT] -> " + firebaseReply.poll(10, java.util.concurrent.TimeUnit.SECONDS))
        // Subscribes to topic news, then prints the reply together with the topics held by the
        // messaging library's subscriber task.
        val topics = io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin.CHANNEL
        println("subscribeToTopic news -> " + dart.call(topics, "Messaging#subscribeToTopic", mapOf("topic" to "news")) +
            ", topics: " + com.google.firebase.messaging.FirebaseMessaging.topicsSubscriberTask.result.topics)
        val crash = io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.CHANNEL
        // Five Crashlytics calls run in order: set an identifier, set a key, set a key with a null
        // name, set an empty identifier map, and record a fatal error.
        for ((method, args) in listOf("setUserIdentifier" to mapOf("identifier" to "user-1"), "setCustomKey" to mapOf("key" to "plan", "value" to "basic"),
                "setCustomKey" to mapOf("key" to null), "setUserIdentifier" to mapOf(), "recordError" to mapOf("reason" to "boom", "fatal" to true)))
            println("Crashlytics#$method $args -> " + dart.call(crash, "Crashlytics#$method", args))
        // Waits on an empty task on both the reporter's common and disk-writer workers so earlier
        // queued writes have run. It then reads the user-data and keys files of the current
        // session.
        val reporter = app.reporting.CrashReporter.getInstance().core.apply { workers.common.submit {}.get(); workers.diskWriter.submit {}.get() }
        val metadata = reporter.controller.userMetadata
        println("  recorded: ${reporter.controller.handledErrors.map { it.message }}; new session's files: " +
            listOf("user-data", "keys").map { metadata.writer.fileStore.getSessionFile(metadata.sessionId, it).readText() })

        // Two permission requests go out before the user answers, and the second label notes one
        // is still pending. Robolectric keeps the last request, and replying with -1 (denied)
        // answers it.
        val notifications = io.flutter.plugin.common.MethodChannel(messenger, "dexterous.com/flutter/local_notifications")
        val printReply = { label: String -> object : io.flutter.plugin.common.MethodChannel.Result {
            override fun success(result: Any?) = println("$label -> success $result")
            override fun error(errorDetails: Any?, errorCode: String, errorMessage: String?) = println("$label -> error $errorCode $errorMessage")
            override fun notImplemented() = println("$label -> notImplemented")
        } }
        notifications.invokeMethod("requestNotificationsPermission", null, printReply("notification permission request 1"))
        notifications.invokeMethod("requestNotificationsPermission", null, printReply("notification permission request 2 (1 pending)"))
        val asked = org.robolectric.Shadows.shadowOf(dart.activity).lastRequestedPermission
        println("  the host asks the user for ${asked.requestedPermissions.toList()}; the user denies")
        dart.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        val maps = "plugins.flutter.dev/google_maps_android"
        // Adds two heatmaps: h1 with a radius and opacity, h2 with a maximum intensity and two
        // points; each point is a two-number list.
        println("maps heatmaps#update h1 (radius 30, opacity 0.5), h2 (max intensity 3) -> " + dart.call(maps, "heatmaps#update", mapOf("heatmapsToAdd" to listOf(
            mapOf("heatmapId" to "h1", "radius" to 30, "opacity" to 0.5, "data" to listOf(listOf(45.0, 9.0))),
            mapOf("heatmapId" to "h2", "maxIntensity" to 3.0, "data" to listOf(listOf(45.0, 9.0), listOf(45.1, 9.1)))))))
        // Reads the plugin's stored heatmaps back; the maximum intensity is printed from the scale
        // field.
        val heatmaps = (dart.activity.flutterEngine!!.plugins.get(io.flutter.plugins.googlemaps.GoogleMapsPlugin::class.java) as io.flutter.plugins.googlemaps.GoogleMapsPlugin).heatmaps
        heatmaps.forEach { (id, o) -> println("  $id: radius ${o.radius}, opacity ${o.opacity}, max intensity ${o.scale}, ${o.points?.size} points") }
        // h3 is added with only a radius of 9 and one point; the reply is printed.
        println("maps heatmaps#update h3 radius 9 -> " + dart.call(maps, "heatmaps#update",
            mapOf("heatmapsToAdd" to listOf(mapOf("heatmapId" to "h3", "radius" to 9, "data" to listOf(listOf(45.0, 9.0)))))))
        // WebViewClient messages need the webview plugin's own codec, so instances can be encoded
        // and their identifiers recovered.
        val webCodec = (dart.activity.flutterEngine!!.plugins.get(app.webview.WebViewPlugin::class.java) as app.webview.WebViewPlugin).events.registrar.getCodec()
        val pigeon = "dev.flutter.pigeon.webview_flutter_android."
        // These handlers play Dart for the messages the native side sends on creating instances of
        // each type, answering each with a list holding null.
        for (type in listOf("WebView", "WebResourceRequest", "WebResourceResponse", "WebResourceErrorCompat"))
            BasicMessageChannel(messenger, "$pigeon$type.pigeon_newInstance", io.flutter.plugin.common.StandardMessageCodec.INSTANCE)
                .setMessageHandler { message, reply -> println("  Dart learns of a new $type: $message"); reply.reply(listOf(null)) }
        // WebViewClient error callbacks are printed as the identifiers of the instances they
        // carry.
        for (event in listOf("onReceivedHttpError", "onReceivedRequestErrorCompat"))
            BasicMessageChannel(messenger, "${pigeon}WebViewClient.$event", webCodec)
                .setMessageHandler { message, reply -> println("  Dart receives WebViewClient.$event ${(message as List<*>).map { webCodec.identifierOf(it!!) }}"); reply.reply(listOf(null)) }
        // The default constructor is called once with no arguments and once with identifier 40;
        // both replies are printed.
        BasicMessageChannel(messenger, "${pigeon}WebViewClient.pigeon_defaultConstructor", webCodec).send(emptyList<Any>()) { println("webview client constructor [] -> $it") }
        BasicMessageChannel(messenger, "${pigeon}WebViewClient.pigeon_defaultConstructor", webCodec).send(listOf(40L)) { println("webview client constructor [40] -> $it") }
        // Encodes the instance registered under 40 and copies the buffer's remaining bytes into
        // the creation params for platform view 7.
        val params = webCodec.encodeMessage(webCodec.instance(40L))!!.let { ByteArray(it.remaining()).also(it::get) }
        println("flutter/platform_views create 7 (WebView with client 40) -> " + dart.call("flutter/platform_views", "create",
            mapOf("id" to 7, "viewType" to app.webview.WebViewPlugin.VIEW_TYPE, "direction" to 0, "params" to params)))
        // Fetches the view created under id 7 from the platform views controller.
        val webView = dart.activity.flutterEngine!!.platformViewsController.i.getValue(7).view as android.webkit.WebView
        // A main-frame GET for a missing page, passed to the client's HTTP-error and request-error
        // callbacks.
        val page = object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse("https://example.com/missing")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        println("  the page loader reports HTTP 404 and error -2 (host lookup) for ${page.url}")
        org.robolectric.Shadows.shadowOf(webView).webViewClient.run {
            onReceivedHttpError(webView, page, android.webkit.WebResourceResponse("text/html", "utf-8", 404, "Not Found", emptyMap(), null))
            onReceivedError(webView, page, object : android.webkit.WebResourceError() {
                override fun getErrorCode() = -2
                override fun getDescription() = "host lookup failed"
            })
        }
        // Idles so the error messages posted toward Dart are delivered and printed by the handlers
        // above.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()

        val idle = { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle() }
        // Each scanner call prints its success or error reply, then idles the looper;
        // notImplemented prints nothing.
        fun scanner(method: String, arguments: Any?) = io.flutter.plugin.common.MethodChannel(messenger, barcode.ScannerPlugin.METHOD_CHANNEL)
            .invokeMethod(method, arguments, object : io.flutter.plugin.common.MethodChannel.Result {
                override fun success(result: Any?) = println("scanner $method -> $result")
                override fun error(errorDetails: Any?, errorCode: String, errorMessage: String?) = println("scanner $method -> $errorCode $errorMessage")
                override fun notImplemented() = Unit
            }).also { idle() }
        // Listens on the scanner's event and orientation channels and decodes each message with
        // the standard codec.
        for (events in listOf(barcode.ScannerPlugin.EVENT_CHANNEL, barcode.ScannerPlugin.ORIENTATION_CHANNEL)) io.flutter.plugin.common.EventChannel
            .listenFromDart(messenger, events) { println("  $events event: " + io.flutter.plugin.common.StandardMessageCodec.INSTANCE.decodeMessage(it)) }
        scanner("start", mapOf("formats" to listOf(256)))
        // A 200 by 200 QR code for the URL becomes a one-byte-per-pixel frame. Index it maps to x
        // = it % 200 and y = it / 200, so index 201 is x 1, y 1. A set module becomes 0 and any
        // other pixel -1 (all bits set).
        val qr = com.google.zxing.MultiFormatWriter().encode("https://example.com", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200)
        camera.CameraDevice.cameras[0].deliver(camera.Frame(200, 200, ByteArray(200 * 200) { if (qr[it % 200, it / 200]) 0 else -1 }))
        // Passes analyzeImage a path that has no file, then stops the scanner; both replies are
        // printed.
        scanner("analyzeImage", "/no/such.png")
        scanner("stop", null)
        // Sends a configuration-changed broadcast and idles so receivers run.
        dart.activity.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_CONFIGURATION_CHANGED)).also { idle() }
        val logger = (dart.activity.flutterEngine!!.plugins.get(barcode.ScannerPlugin::class.java) as barcode.ScannerPlugin).logger
        // Polls for up to about five seconds for the scanner logger's event store to fill.
        // single() then requires exactly one stored event, whose byte size is printed.
        repeat(500) { if (logger.runtime.eventStore.isEmpty()) Thread.sleep(10) }
        println("  scanner close event kept by the event transport: ${(logger.runtime.eventStore.single().second as ByteArray).size} bytes")

        // A PIN session requests AssuranceActivity. MainActivity is paused and the new activity is
        // built from the requested intent, and its texts are read through Screen.
        val session = assurance.SessionUiHandler()
        session.startSession(dart.activity.application, assurance.AuthorizationMethod.PIN, "session-1", assurance.AssuranceEnvironment.PROD)
        val opened = dart.nextStartedActivity()
        dart.controller.pause()
        val screens = org.robolectric.Robolectric.buildActivity(com.adobe.marketing.mobile.assurance.internal.ui.AssuranceActivity::class.java, opened).setup()
        println("PIN session started: opened ${opened?.component?.className}; its screen shows ${Screen.texts(screens.get())}")
        // Tapping 1, 2, 3, 5, then Delete and 4, leaves PIN 1234.
        for (key in listOf("1", "2", "3", "5")) Screen.tap(screens.get(), key)
        println("  keys 1, 2, 3, 5 tapped: ${Screen.texts(screens.get())}")
        Screen.tap(screens.get(), "Delete")
        Screen.tap(screens.get(), "4")
        println("  Delete, then 4: ${Screen.texts(screens.get())}")
        val connection = session.connection as assurance.SessionConnection
        // Taps Connect, then sends a screenshot request from the service and a places reset event.
        // The looper is idled until the log store holds the Screenshot taken line.
        Screen.tap(screens.get(), "Connect")
        connection.receive(assurance.AssuranceEvent("control", mapOf("type" to "screenshot")))
        AepSdk.dispatch(events.Event().also { it.name = "requestreset"; it.type = "com.adobe.eventType.places" })
        AepSdk.hub.getExecutor().submit {}.get()
        while ("Screenshot taken" !in app.logs.LogStore.logs.value) org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        println("Connect tapped (session ${session.lastConnect}); after a screenshot request and a places reset the screen shows " +
            "${Screen.texts(screens.get())}")
        // Closing the status screen pauses it and resumes MainActivity, where the floating button
        // must be tappable. Its tap starts AssuranceActivity again, which is built from the new
        // intent.
        Screen.tap(screens.get(), "statusCloseButton")
        screens.pause()
        dart.controller.resume()
        println("session screen closed (finishing: ${screens.get().isFinishing}); floating button over MainActivity: " +
            "${Screen.tap(dart.activity, "floatingButton")}")
        val tapped = dart.nextStartedActivity()
        dart.controller.pause()
        val reopened = org.robolectric.Robolectric.buildActivity(com.adobe.marketing.mobile.assurance.internal.ui.AssuranceActivity::class.java, tapped).setup()
        println("  its tap opens ${tapped?.component?.className}, whose screen shows ${Screen.texts(reopened.get())}")
        // Closing the connection with code 4901 changes the reopened screen to its error view;
        // Dismiss then finishes it and the floating button is tried again.
        connection.close(4901)
        println("the connection closes with code 4901: the screen shows ${Screen.texts(reopened.get())}")
        Screen.tap(reopened.get(), "Dismiss")
        reopened.pause()
        dart.controller.resume()
        println("  Dismiss: finishing ${reopened.get().isFinishing}; floating button over MainActivity: ${Screen.tap(dart.activity, "floatingButton")}")
        // A second session uses quick connect, and its first screen's texts are printed.
        assurance.SessionUiHandler().startSession(dart.activity.application, assurance.AuthorizationMethod.QUICK_CONNECT, "session-2", assurance.AssuranceEnvironment.PROD)
        val quick = org.robolectric.Robolectric.buildActivity(com.adobe.marketing.mobile.assurance.internal.ui.AssuranceActivity::class.java, dart.nextStartedActivity()).setup()
        println("quick-connect session started; its screen shows ${Screen.texts(quick.get())}")
        // This host has no biometric sensor.
        val biometricManager = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(
            dart.activity.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
        // With biometrics reported unavailable, authenticate is called twice. After each call the
        // biometric fragment's view model shows whether a prompt is up and with what prompt info.
        biometricManager.setCanAuthenticate(false)
        for ((reason, authenticators) in listOf("Sign in" to 15, "Confirm payment" to 255)) {
            println("local_auth authenticate $reason / $authenticators -> " + dart.call("plugins.flutter.io/local_auth_android", "authenticate",
                mapOf("reason" to reason, "authenticators" to authenticators)))
            val prompt = (dart.activity.supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment") as prompt.BiometricFragment).viewModel
            println("  prompt shown: ${prompt.promptShowing}, with ${prompt.promptInfo?.a} / ${prompt.promptInfo?.b}")
        }
        // A device that can authenticate: the platform's prompt shows; the user passes one and cancels the other.
        biometricManager.setCanAuthenticate(true)
        // The user lambda runs while the call is pending: it reads the current prompt and either
        // passes it or ends it with error 10 and the message Cancelled.
        for ((reason, passes) in listOf("Approve transfer of 500 EUR" to true, "Sign in" to false)) {
            println("local_auth authenticate $reason on a device that can authenticate -> " + dart.call("plugins.flutter.io/local_auth_android", "authenticate",
                mapOf("reason" to reason, "authenticators" to 15)) {
                val prompt = org.robolectric.shadows.ShadowBiometricPrompt.getCurrentPrompt()
                println("  the prompt \"${prompt?.title}\" shows; the user ${if (passes) "passes" else "cancels"} it")
                if (passes) org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
                else org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "Cancelled")
            })
        }
        // After plugins are detached from the activity, authenticate is called again with no
        // activity attached.
        dart.activity.flutterEngine!!.plugins.detachFromActivity()
        println("local_auth authenticate with no activity attached -> " + dart.call("plugins.flutter.io/local_auth_android", "authenticate",
            mapOf("reason" to "Sign in", "authenticators" to 15)))
        // Lambdas read the agent's stored events and its current configuration; runBlocking is
        // needed because readConfiguration suspends.
        val agentEvents = { (app.auth.ShutdownState.instance!!.storage as storage.AgentStorage).database.readEvents() }
        val config = { kotlinx.coroutines.runBlocking { agent.OneAgent.configurationReader.readConfiguration() } }
        fun sendEvent(n: Int) = agent.OneAgent.sendEvent(org.json.JSONObject("""{"start_time":1,"duration":2,"n":$n}"""))
        // A truncated JSON answer makes the server's reply malformed. After a short wait, the
        // configuration is printed unchanged along with the count of events still stored.
        monitoring.answer = """{"status":"""
        sendEvent(0)
        println("Agent: event 0 sent; the monitoring server got ${monitoring.beacons.poll(10, java.util.concurrent.TimeUnit.SECONDS)}")
        Thread.sleep(200)
        println("  answered malformed: configuration kept ${config()}; events still stored: ${agentEvents().size}")
        // With the default answer restored, the test waits until no events remain stored, then
        // clears the beacons the server collected.
        monitoring.answer = null
        while (agentEvents().isNotEmpty()) Thread.sleep(50)
        monitoring.beacons.clear()
        println("  answered with revision 1: events stored: 0; configuration ${config()}")
        // Uncaught exceptions from any thread are collected while 300 events are sent. The
        // activity is finished and destroyed as soon as the first stored event appears.
        val uncaught = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        repeat(300, ::sendEvent)
        while (agentEvents().isEmpty()) Thread.sleep(5)
        dart.activity.finish()
        dart.controller.pause().stop().destroy()
        Thread.sleep(1000)
        println("Agent: MainActivity finished while 300 events were being stored; uncaught exceptions: $uncaught")
        // A new activity start reads the stored configuration again. The test then waits for
        // leftover events to be sent and clears the beacons.
        DartSide.start()
        println("  started again: configuration read ${config()}")
        while (agentEvents().isNotEmpty()) Thread.sleep(50)
        monitoring.beacons.clear()
        // With capture off and revision 2 set on the server, events 1 and 2 arrive in one beacon.
        // Its entries are printed sorted, with n and the application id.
        monitoring.capture = false
        monitoring.revision = 2
        sendEvent(1)
        sendEvent(2)
        val beacon = monitoring.beacons.poll(10, java.util.concurrent.TimeUnit.SECONDS)!!
        println("Agent: events 1 and 2 sent; the monitoring server got one beacon: " +
            List(beacon.length()) { beacon.getJSONObject(it).let { e -> "n=${e["n"]} app=${e["dt.rum.application.id"]}" } }.sorted())
        while (agentEvents().isNotEmpty()) Thread.sleep(50)
        println("  events stored after it: 0; configuration applied ${config()}")
        // Sends event 3 after that answer, waits half a second, and prints how many events are
        // still stored.
        sendEvent(3)
        Thread.sleep(500)
        println("  event 3 sent with capture off: events stored ${agentEvents().size}")
        // Shuts the agent down before stopping the server, so no send is left targeting a closed
        // server.
        agent.OneAgent.shutdown()
        monitoring.stop()
    }
}
