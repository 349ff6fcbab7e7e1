// Stand-in for the messaging Flutter plugin's background service, which no registry serves: there is no
// Dart isolate, so its executor keeps the messages handed to the background handler.
package io.flutter.plugins.firebase.messaging

import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.scanner.bridge.DispatchRunnable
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
