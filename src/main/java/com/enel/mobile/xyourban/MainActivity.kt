package com.enel.mobile.xyourban

import aep.AepSdk
import agent.OneAgent
import app.bridge.AepLifecycleCallbacks
import app.bridge.AppChannelHandler
import app.bridge.TopicTaskHandler
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

/** The app's Flutter activity: it answers the Dart side's "initAEP" and "launchIntent" calls. */
class MainActivity : FlutterActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        OneAgent.start(application)
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        MethodChannel(messenger, INIT_LIB_CHANNEL).setMethodCallHandler(AppChannelHandler(this, 0))
        MethodChannel(messenger, LAUNCH_INTENT_CHANNEL).setMethodCallHandler(AppChannelHandler(this, 1))
    }

    override fun onDestroy() {
        if (isFinishing) OneAgent.shutdown()
        super.onDestroy()
    }

    /** Registers the SDK's extensions, configures the SDK with [appId] once that completes, and tracks the lifecycle. */
    fun initAep(appId: String) {
        AepSdk.registerExtensions(emptyList(), TopicTaskHandler(appId, 0))
        application.registerActivityLifecycleCallbacks(AepLifecycleCallbacks())
    }

    companion object {
        const val INIT_LIB_CHANNEL = "initLibMethodChannel"
        const val LAUNCH_INTENT_CHANNEL = "launchIntentMethodChannel"
    }
}
