package app.auth

import app.dispatch.MultiTypeWrapper
import assurance.AssuranceSession
import assurance.LogLevel
import assurance.ScreenshotPlugin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AssuranceUtilsTest {
    @Test
    fun screenshotUploadSendsABlobEventOnTheSession() {
        val session = AssuranceSession()
        AssuranceUtils.sendScreenshotEvent(MultiTypeWrapper(ScreenshotPlugin(session), 0), "blob-1")
        val event = session.queuedEvents.single()
        assertEquals("blob", event.type)
        assertEquals(mapOf("blobId" to "blob-1", "mimeType" to "image/png"), event.payload)
        assertEquals(LogLevel.LOW to "Screenshot taken", session.localLogs.single())
    }

    @Test
    fun withNoSessionOnlyAWarningAndAFailureIsReported() {
        AssuranceUtils.sendScreenshotEvent(MultiTypeWrapper(ScreenshotPlugin(null), 0), "blob-1")
        val session = AssuranceSession()
        AssuranceUtils.reportBlobError(MultiTypeWrapper(ScreenshotPlugin(session), 0), "upload failed")
        assertEquals(LogLevel.LOW to "Error while taking screenshot - Description: upload failed", session.localLogs.single())
    }
}
