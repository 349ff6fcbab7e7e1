/*
 * Drives the Crashlytics method channel from a simulated Dart side and checks what the shared
 * reporter core writes into its session files. Every channel call goes through `call`, which waits
 * on the core's common and disk-writer workers before returning, so file reads happen after the
 * work the call queued. All tests use the single `CrashReporter.getInstance()` core, so its
 * counters and session ids carry over between calls.
 */
package app.crash

import app.reporting.CrashReporter
import com.enel.mobile.xyourban.DartSide
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.Companion.CHANNEL
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.SettingsData

@RunWith(RobolectricTestRunner::class)
class CrashlyticsBridgeTest {
    private val dart = DartSide.start()
    private val core = CrashReporter.getInstance().core
    private val metadata = core.controller.userMetadata

    /**
     * Sends "Crashlytics#<method>" with the pairs as an argument map and returns the reply as
     * text. It then blocks on an empty task on the common worker and then on the disk writer, so
     * the assertions that follow read the files only after that queued work has run.
     */
    private fun call(method: String, vararg arguments: Pair<String, Any?>): String {
        val reply = dart.call(CHANNEL, "Crashlytics#$method", mapOf(*arguments))
        core.workers.common.submit {}.get()
        core.workers.diskWriter.submit {}.get()
        return reply
    }

    /**
     * Parses one JSON session file; `id` defaults to `metadata.sessionId` as read at each call, so
     * after a fatal error it reads the files of whatever session is then current.
     */
    private fun session(file: String, id: String = metadata.sessionId) = JSONObject(metadata.writer.fileStore.getSessionFile(id, file).readText())

    @Test
    fun userIdAndCustomKeysAreWrittenForTheNextSession() {
        // 1100 characters go in and the check below expects only the first 1024 to be stored.
        call("setUserIdentifier", "identifier" to "u".repeat(1100))
        // A 2000-character value, likewise cut to 1024 characters, checked only after the fatal
        // error below.
        call("setCustomKey", "key" to "plan", "value" to "x".repeat(2000))
        call("setCustomKey", "key" to "city", "value" to "Rome")
        assertEquals("u".repeat(1024), session("user-data").getString("userId"))
        assertEquals("Rome", session("keys").getString("city"))
        // After a fatal error the same user id and both keys must still be found under the session
        // id that is current at that point.
        call("recordError", "reason" to "boom", "fatal" to true)
        assertEquals("u".repeat(1024), session("user-data").getString("userId"))
        assertEquals("x".repeat(1024), session("keys").getString("plan"))
        assertEquals("Rome", session("keys").getString("city"))
    }

    @Test
    fun fatalErrorsAreRecordedUnderTheSettingsAndCounted() {
        // Cast so that the counter's live value can be read below.
        val recorded = core.onDemandCounter.recordedEvents as AtomicInteger
        call("recordError", "reason" to "first", "fatal" to true)
        // Id of the session that is current after the first fatal error, read again after the
        // second one.
        val ended = metadata.sessionId
        assertEquals("success null", call("recordError", "reason" to "second", "fatal" to true))
        assertEquals(listOf("first", "second"), core.controller.handledErrors.takeLast(2).map { it.message })
        // The earlier session's internal keys hold one less than the live counter, which means the
        // second error is counted but is not in that file.
        assertEquals("${recorded.get() - 1}", session("internal-keys", ended).getString("com.crashlytics.on-demand.recorded-exceptions"))
        // 86400 seconds is one day.
        assertEquals(86400, (core.controller.settingsProvider as SettingsData).cacheDurationSeconds)
    }

    @Test
    fun missingArgumentsAreErrorsOnTheDartSide() {
        // Error replies read as "error <code> <message> <details>"; a null key is refused with
        // this message.
        assertEquals("error firebase_crashlytics Custom attribute key must not be null. null",
            call("setCustomKey", "key" to null, "value" to "v"))
        // With no identifier argument at all, the failed cast of the missing value is what reaches
        // Dart.
        assertEquals("error firebase_crashlytics null cannot be cast to non-null type kotlin.String null", call("setUserIdentifier"))
    }
}
