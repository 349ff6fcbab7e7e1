// Stand-ins for library pieces that the app's deferred callbacks run through, which no registry serves:
// the camera library's holders of a platform capture or device callback, the Firebase core plugin's
// init task, the debugging session's inbound queue listener and androidx.core's show-keyboard step.
package app.dispatch

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.firebase.FirebaseApp
import app.firebasecore.AppInitResult
import app.firebasecore.FirebaseCoreBridge
import com.google.android.gms.tasks.TaskCompletionSource
import assurance.AssuranceEvent

class CaptureCallbackHolder(@JvmField val callback: Any?)

class CameraDeviceCallbackHolder(@JvmField val callback: Any?)

/** Completes [completion] with the initialized app's name and options. */
class FirebaseInitTask(
    private val bridge: FirebaseCoreBridge,
    private val app: FirebaseApp,
    private val completion: TaskCompletionSource<AppInitResult>,
    private val kind: Int,
) : Runnable {
    override fun run() {
        try {
            val o = app.options
            completion.setResult(
                AppInitResult(
                    app.name,
                    mapOf(
                        "apiKey" to o.apiKey, "appId" to o.applicationId, "messagingSenderId" to o.gcmSenderId,
                        "projectId" to o.projectId, "databaseURL" to o.databaseUrl, "storageBucket" to o.storageBucket,
                        "trackingId" to o.gaTrackingId, "authDomain" to FirebaseCoreBridge.authDomains[app.name],
                    ),
                )
            )
        } catch (e: Exception) {
            completion.setException(e)
        }
    }
}

/** Takes the events of the debugging session's inbound queue, one at a time. */
fun interface EventQueueListener {
    fun onInboundEvent(event: AssuranceEvent)
}

/** Shows the soft keyboard for [view]. */
class ViewRunnable(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
    }
}
