/*
 * Runs DeferredCallbackTask against three kinds of targets: an ActivityLauncher, an
 * ActivityLauncher when an IntentSender fails, and a combined camera capture callback. In these
 * tests the third constructor argument changes with the kind of delivery: 2 delivers a parsed
 * activity result, 3 turns an IntentSender failure into a result, and 5 and 6 carry a capture
 * completion and a capture failure. Each test builds its own targets and records what arrives.
 */
package app.dispatch

import android.content.Intent
import android.content.IntentSender
import androidx.camera.core.impl.j_2
import androidx.camera.core.impl.k_2
import androidx.camera.core.impl.q_2
import app.activity.ActivityLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.camera.CameraResult
import androidx.activity.result.contract.ActivityResultContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeferredCallbackTaskTest {
    @Test
    fun activityResultGoesToTheLaunchedCallbackElseWaits() {
        val launcher = ActivityLauncher()
        val delivered = ArrayList<Any?>()
        val code = launcher.register("pick", ActivityResultCallback<Any?> { delivered.add(it) })
        launcher.launch("pick")
        // "pick" was registered and launched, so its callback receives the result at once.
        DeferredCallbackTask(launcher, code, 2, ActivityResultContract.SynchronousResult<Any?>("picked")).run()
        assertEquals(listOf("picked"), delivered)

        // Registered with no callback and never launched, so the result is kept under its key
        // instead.
        val waiting = launcher.register("later", null)
        DeferredCallbackTask(launcher, waiting, 2, ActivityResultContract.SynchronousResult<Any?>("kept")).run()
        assertEquals("kept", launcher.parsedPendingResults["later"])
        // An unknown request code is dropped: nothing more is delivered.
        DeferredCallbackTask(launcher, 12345, 2, ActivityResultContract.SynchronousResult<Any?>("dropped")).run()
        assertEquals(1, delivered.size)
    }

    @Test
    fun intentSenderFailureIsACancelledResultWithTheException() {
        val launcher = ActivityLauncher()
        val delivered = ArrayList<ActivityResult>()
        val code = launcher.register("send", ActivityResultCallback<ActivityResult> { delivered.add(it) })
        launcher.launch("send")
        val failure = IntentSender.SendIntentException("gone")
        DeferredCallbackTask(launcher, code, 3, failure).run()
        val result = delivered.single()
        // Result code 0 is Activity.RESULT_CANCELED, and the data intent carries the IntentSender
        // action with the same exception instance as an extra.
        assertEquals(0, result.resultCode)
        assertEquals("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST", result.data!!.action)
        assertSame(failure, result.data!!.getSerializableExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION"))
    }

    @Test
    fun cameraCaptureOutcomesReachEachCombinedCallback() {
        val seen = ArrayList<String>()
        // Records its name, the capture config id and the payload field, so the order of calls
        // across both recorders is visible.
        class Recorder(val name: String) : j_2() {
            override fun c(captureConfigId: Int, result: CameraResult) { seen.add("$name completed $captureConfigId ${result.timestamp}") }
            override fun b(captureConfigId: Int, failure: q_2) { seen.add("$name failed $captureConfigId ${failure.reason}") }
        }
        val combined = k_2(listOf(Recorder("a"), Recorder("b")))
        DeferredCallbackTask(combined, 7, 5, CameraResult(99)).run()
        DeferredCallbackTask(combined, 8, 6, q_2(1)).run()
        // Each outcome reaches every wrapped callback in list order before the next outcome is
        // handled.
        assertEquals(listOf("a completed 7 99", "b completed 7 99", "a failed 8 1", "b failed 8 1"), seen)
    }
}
