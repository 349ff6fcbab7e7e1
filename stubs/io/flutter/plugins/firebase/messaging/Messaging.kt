// Stand-in for the messaging Flutter plugin, which no registry serves: its channel subscribes to and unsubscribes
// from topics; there is no Dart isolate, so its background executor keeps the messages handed to the handler.
package io.flutter.plugins.firebase.messaging

import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.scanner.bridge.DispatchRunnable
import com.google.firebase.messaging.FirebaseMessaging
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.CountDownLatch

/** Runs the background handler for each message intent, then opens the message's latch. */
class BackgroundExecutor {
    val handledIntents = ArrayList<Intent>()

    fun N(intent: Intent, latch: CountDownLatch?) {
        synchronized(handledIntents) { handledIntents.add(intent) }
        latch?.countDown()
    }
}

class FlutterFirebaseMessagingBackgroundService {
    /** Hands [intent] to the background handler on the main thread and waits until it is handled. */
    fun onHandleWork(intent: Intent, latch: CountDownLatch = CountDownLatch(1)) {
        Handler(Looper.getMainLooper()).post(DispatchRunnable(26, intent, latch))
        if (Looper.myLooper() != Looper.getMainLooper()) latch.await()
    }

    companion object {
        @JvmField val Z = BackgroundExecutor()
    }
}

class FlutterFirebaseMessagingPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        MethodChannel(binding.binaryMessenger, CHANNEL).setMethodCallHandler { call, result ->
            val topic = call.argument<String>("topic")
            when (call.method) {
                "Messaging#subscribeToTopic" -> FirebaseMessaging.subscribeToTopic(topic)
                "Messaging#unsubscribeFromTopic" -> FirebaseMessaging.unsubscribeFromTopic(topic)
                else -> return@setMethodCallHandler result.notImplemented()
            }.addOnCompleteListener(Runnable::run) {
                if (it.isSuccessful) result.success(null) else result.error(null, "firebase_messaging", it.exception?.message)
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    companion object {
        const val CHANNEL = "plugins.flutter.io/firebase_messaging"
    }
}
