package app.crash

import app.reporting.CrashReporter
import app.scanner.bridge.DispatchRunnable
import executors.ListenerRegistry
import io.flutter.plugins.firebase.crashlytics.FlutterError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CrashlyticsBridgeTest {
    @Test
    fun onDemandFatalErrorIsCountedThenHandled() {
        val core = CrashReporter.getInstance().core
        val controller = core.controller
        val error = FlutterError("boom")
        CrashlyticsBridge.logFatalEvents(error)
        core.workers.common.submit {}.get()
        assertEquals("0", controller.internalKeys["com.crashlytics.on-demand.recorded-exceptions"])
        assertEquals("0", controller.internalKeys["com.crashlytics.on-demand.dropped-exceptions"])
        assertTrue(controller.handledErrors.isEmpty())
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.msg == "settingsProvider not set" })

        controller.settingsProvider = Any()
        CrashlyticsBridge.logFatalEvents(error)
        CrashlyticsBridge.logFatalEvents(error)
        core.workers.common.submit {}.get()
        assertEquals(listOf(error, error), controller.handledErrors)
        assertEquals("1", controller.internalKeys["com.crashlytics.on-demand.recorded-exceptions"])
    }

    @Test
    fun userIdIsCutAndKeptWhenUnchanged() {
        val reporter = crashlytics.CrashReporter()
        val metadata = reporter.controller.userMetadata
        fun setUserId(id: String) {
            DispatchRunnable(9, reporter, id).run()
            (metadata.executor as ListenerRegistry).worker.submit {}.get()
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
