/*
 * With no session the screenshot event is dropped without throwing, while a blob error is logged
 * to the session at LOW level with its description appended to a fixed message.
 */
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
    fun withNoSessionOnlyAWarningAndAFailureIsReported() {
        AssuranceUtils.sendScreenshotEvent(MultiTypeWrapper(ScreenshotPlugin(null), 0), "blob-1")
        val session = AssuranceSession()
        AssuranceUtils.reportBlobError(MultiTypeWrapper(ScreenshotPlugin(session), 0), "upload failed")
        assertEquals(LogLevel.LOW to "Error while taking screenshot - Description: upload failed", session.localLogs.single())
    }
}
