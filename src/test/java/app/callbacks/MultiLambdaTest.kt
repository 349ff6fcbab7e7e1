/*
 * Tests two paths through the extension hub. The first reports a failed unregistration of an
 * extension that was never registered. The second covers the configuration extension's download
 * retries: each failure schedules a retry with a longer delay, running the retry dispatches a
 * request event, and a later success clears the retry state and applies the remote configuration.
 */
package app.callbacks

import aep.AepSdk
import app.extensions.ConfigCallback
import app.hub.ExtensionContainer
import app.hub.ExtensionError
import app.hub.ExtensionHub
import com.adobe.marketing.mobile.internal.configuration.ConfigurationExtension
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import work.DispatcherState

class GoodExtension

@RunWith(RobolectricTestRunner::class)
class MultiLambdaTest {
    @Test
    fun failedRegistrationOfAnUnknownExtensionIsReported() {
        val hub = ExtensionHub()
        // The extension was never registered, so the error ends as a logged unregistration failure
        // rather than an exception.
        MultiLambda(hub, { _: Any? -> }, GoodExtension::class.java, 2).invoke(ExtensionError.InvalidExtensionName)
        // Waits on two empty tasks in turn, so work that the hub queued during the first round can
        // run before the log is read.
        repeat(2) { hub.getExecutor().submit {}.get() }
        assertTrue(ShadowLog.getLogsForTag("MobileCore").any { it.msg == "EventHub - Extension ${GoodExtension::class.java} unregistration failed as extension was not registered" })
    }

    @Test
    fun failedConfigurationDownloadRetriesLaterWithARequestEvent() {
        // Clears the SDK's global state, so dispatchedEvents holds only this test's events.
        AepSdk.reset()
        var served: Map<String, Any?>? = null
        val container = ExtensionContainer(GoodExtension::class.java)
        val retries = ScheduledThreadPoolExecutor(1)
        // The download lambda returns served, so the test switches between failure (null) and
        // success by assigning it.
        val extension = ConfigurationExtension(container, { served }, retries)
        val resolved = ArrayList<Map<*, *>?>()
        val callback = ConfigCallback { resolved.add(it) }

        extension.configureWithAppId("app1", callback)
        assertEquals(1, extension.retryConfigurationCounter)
        // The first failure sets the counter to 1 and schedules a retry about 5 s out. The second
        // failure schedules one about 10 s out, and the ranges leave room for elapsed time.
        assertTrue(extension.retryConfigTaskHandle!!.getDelay(TimeUnit.MILLISECONDS) in 4000..5000)
        extension.configureWithAppId("app1", callback)
        assertTrue(extension.retryConfigTaskHandle!!.getDelay(TimeUnit.MILLISECONDS) in 9000..10000)
        assertEquals(DispatcherState.ACTIVE, container.worker.state)

        (extension.retryConfigTaskHandle as Runnable).run()
        // single() checks that running the retry dispatched exactly one event: an internal
        // configuration request for the same app id.
        val request = AepSdk.dispatchedEvents.single()
        assertEquals(listOf("Configuration Request", "com.adobe.eventType.configuration", "com.adobe.eventSource.requestContent"),
            listOf(request.name, request.type, request.source))
        assertEquals(listOf("config.appId" to "app1", "config.isinternalevent" to true), request.data!!.toList())

        served = mapOf("analytics.server" to "example.com")
        extension.configureWithAppId("app1", callback)
        // A successful download resets the counter, clears the retry handle and applies the remote
        // source.
        assertEquals(0, extension.retryConfigurationCounter)
        assertNull(extension.retryConfigTaskHandle)
        assertEquals(listOf(ConditionBuilder.REMOTE), extension.appliedSources)
        // The callback got an empty map for each failure and the served map on success.
        assertEquals(listOf(emptyMap<String, Any?>(), emptyMap(), served), resolved)
        assertTrue(extension.configurationStateManager.lastDownloadTimes.containsKey("app1"))
        retries.shutdownNow()
    }
}
