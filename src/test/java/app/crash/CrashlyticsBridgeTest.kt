package app.crash

import app.reporting.CrashReporter
import com.enel.mobile.xyourban.DartSide
import executors.ListenerRegistry
import io.flutter.plugins.firebase.crashlytics.FlutterError
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.Companion.CHANNEL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CrashlyticsBridgeTest {
    private val dart = DartSide.start()
    private val core = CrashReporter.getInstance().core

    private fun sync() {
        core.workers.common.submit {}.get()
        (core.controller.userMetadata.executor as ListenerRegistry).worker.submit {}.get()
    }

    @Test
    fun onDemandFatalErrorIsCountedThenHandled() {
        val controller = core.controller
        assertEquals("success null", dart.call(CHANNEL, "Crashlytics#recordError", mapOf("reason" to "boom", "fatal" to true)))
        sync()
        assertEquals("0", controller.internalKeys["com.crashlytics.on-demand.recorded-exceptions"])
        assertEquals("0", controller.internalKeys["com.crashlytics.on-demand.dropped-exceptions"])
        assertTrue(controller.handledErrors.isEmpty())
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.msg == "settingsProvider not set" })

        controller.settingsProvider = Any()
        val error = FlutterError("again")
        CrashlyticsBridge.logFatalEvents(error)
        CrashlyticsBridge.logFatalEvents(error)
        sync()
        assertEquals(listOf(error, error), controller.handledErrors)
        assertEquals("1", controller.internalKeys["com.crashlytics.on-demand.recorded-exceptions"])
    }

    @Test
    fun userIdIsCutAndKeptWhenUnchanged() {
        val metadata = core.controller.userMetadata
        fun setUserId(id: String) {
            dart.call(CHANNEL, "Crashlytics#setUserIdentifier", mapOf("identifier" to id))
            sync()
        }
        setUserId("x".repeat(2000))
        assertEquals("x".repeat(1024), metadata.persistedUserId)
        metadata.persistedUserId = null
        setUserId("x".repeat(1500))
        assertNull(metadata.persistedUserId)
        setUserId("y")
        assertEquals("y", metadata.persistedUserId)
    }
}
