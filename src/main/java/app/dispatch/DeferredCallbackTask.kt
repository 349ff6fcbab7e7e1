/*
 * Turns a stored target, an integer code and one payload into a single callback call, chosen by
 * kind. Both constructors fill the same four fields, and run() casts them as needed, so a mismatch
 * with kind fails only when the task runs. Kinds 0 and 1 forward a camera sequence abort and a
 * device error. Kinds 2 and 3 deliver activity results through ActivityLauncher, 4 emits to an
 * EventSink, 5 calls j_2.c and any other kind calls j_2.b.
 */
package app.dispatch

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import androidx.camera.core.impl.j_2
import androidx.camera.core.impl.q_2
import app.activity.ActivityLauncher
import androidx.activity.result.ActivityResultCallback
import app.camera.CameraResult
import app.events.EventSink
import app.holder.ContextHolder
import androidx.activity.result.contract.ActivityResultContract
import java.io.Serializable

/**
 * Meaning of code and payload depends on kind. code is passed on as an int argument in every
 * branch.
 */
class DeferredCallbackTask : Runnable {
    val target: Any?
    val code: Int
    val kind: Int
    val payload: Any?

    constructor(
        target: Any?, code: Int,
        kind: Int,
        payload: Any?,
    ) {
        this.kind = kind
        this.target = target
        this.code = code
        this.payload = payload
    }

    /**
     * Takes the payload before code and types it as AutoCloseable. The stored fields are the same
     * as in the other constructor.
     */
    constructor(
        target: Any?,
        payload: AutoCloseable?,
        code: Int,
        kind: Int,
    ) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.code = code
    }

    override fun run() {
        when (kind) {
            0 ->
                (
                        ((target as CaptureCallbackHolder).callback) as
                                CameraCaptureSession.CaptureCallback
                        )
                    .onCaptureSequenceAborted(payload as CameraCaptureSession, code)
            1 ->
                (((target as CameraDeviceCallbackHolder).callback) as CameraDevice.StateCallback)
                    .onError(payload as CameraDevice, code)
            2 -> {
                val result = (payload as ActivityResultContract.SynchronousResult<Any?>).value
                val launcher = target as ActivityLauncher
                // A request code with no mapped key drops the result without delivering it.
                val key = launcher.requestCodeToKey[code]
                if (key != null) {
                    val launcherHolder = launcher.keyToCallback[key]
                    val callback = if (launcherHolder == null) null else launcherHolder.callback
                    // With no callback, the pending entry for the key is replaced by the parsed
                    // result, to be delivered later. Example: code 5 maps to key "k" with no
                    // callback, so "k" ends up in parsedPendingResults.
                    if (callback == null) {
                        launcher.pendingResults.remove(key)
                        launcher.parsedPendingResults[key] = result
                    } else if (launcher.launchedKeys.remove(key)) {
                        @Suppress("UNCHECKED_CAST")
                        (callback as ActivityResultCallback<Any?>).onActivityResult(result)
                    }
                }
            }
            3 -> {
                // Reports the send failure as a cancelled result, with the exception in the intent
                // extra.
                val intent =
                    Intent()
                        .setAction(
                            "androidx.activity.result.contract.action.INTENT_SENDER_REQUEST"
                        )
                        .putExtra(
                            "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                            payload as IntentSender.SendIntentException,
                        )
                (target as ActivityLauncher).dispatchResult(code, Activity.RESULT_CANCELED, intent)
            }
            4 -> {
                val sink =
                    ((target as ContextHolder).sink)
                        as EventSink
                // The payload must be Serializable; the sink is read from the holder each time the
                // task runs.
                sink.emit(code, payload as Serializable)
            }
            5 -> (target as j_2).c(code, payload as CameraResult)
            else -> (target as j_2).b(code, payload as q_2)
        }
    }
}
