package com.adobe.marketing.mobile.assurance.internal.ui

import aep.AepSdk
import android.app.Activity
import android.util.Log
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import app.assurance.ConnectionError
import app.assurance.destination.DestinationContentLambda
import app.assurance.destination.ErrorDestination
import app.assurance.destination.PinDestination
import app.assurance.model.PinConnect
import app.auth.NavigationScreen
import assurance.AssuranceEnvironment
import assurance.AuthorizationMethod
import assurance.ComponentRegistry
import assurance.SessionUiHandler
import connection.Connected
import connection.Disconnected
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import android.os.Looper
import app.logs.LogStore
import app.ui.DispatchLambda
import assurance.AssuranceEvent
import assurance.AssuranceStateManager
import assurance.SessionConnection
import c2.NavGraphBuilder
import events.Event
import quickconnect.CancelAction
import quickconnect.ConnectAction
import quickconnect.QuickConnectViewModel
import quickconnect.ReconnectAction
import uistate.ConnectingState
import uistate.InitialState

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class AssuranceActivityTest {
    @After
    fun clearSession() {
        ComponentRegistry.sessionUiHandler = null
    }

    private fun startSession(method: AuthorizationMethod): Pair<SessionUiHandler, AssuranceActivity> {
        val session = SessionUiHandler()
        val app = RuntimeEnvironment.getApplication()
        session.startSession(app, method, "session-1", AssuranceEnvironment.PROD)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AssuranceActivity::class.java.name, intent.component!!.className)
        LogStore.clear()
        return session to Robolectric.buildActivity(AssuranceActivity::class.java, intent).setup().get()
    }

    private fun ComposeUiTest.show(activity: Activity, content: (runtime.Composer) -> Unit) = setContent {
        CompositionLocalProvider(LocalContext provides activity, LocalConfiguration provides activity.resources.configuration) {
            content(runtime.Composer(currentComposer))
        }
    }

    private fun ComposeUiTest.connectWithPin() {
        for (key in listOf("1", "2", "3", "4")) onNodeWithText(key).performClick()
        onNodeWithTag("connectButton").performClick()
    }

    @Test
    fun pinSessionShowsPinThenStatusThenTheError() = runComposeUiTest {
        val (session, activity) = startSession(AuthorizationMethod.PIN)
        show(activity) { activity.content!!(it, 0) }
        onNodeWithText("Enter the 4-digit PIN", useUnmergedTree = true).assertExists()
        connectWithPin()
        onNodeWithText("Enter the 4-digit PIN", useUnmergedTree = true).assertExists()
        shadowOf(Looper.getMainLooper()).idle()
        waitForIdle()
        assertEquals(listOf(AssuranceEnvironment.PROD, AuthorizationMethod.PIN, "session-1", "1234"), session.lastConnect)
        onNodeWithTag("statusCloseButton").assertExists()
        session.report(Disconnected(ConnectionError.CONNECTION_LIMIT))
        waitForIdle()
        onNodeWithTag("errorText", useUnmergedTree = true).assertExists().assertTextEquals("CONNECTION_LIMIT")
        assertFalse(activity.isFinishing)
    }

    @Test
    fun pinCancelBeforeTheHandshakeLeavesItUnconnected() = runComposeUiTest {
        val (session, activity) = startSession(AuthorizationMethod.PIN)
        show(activity) { activity.content!!(it, 0) }
        connectWithPin()
        onNodeWithTag("cancelButton").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertNull(ComponentRegistry.sessionUiHandler)
        assertFalse((session.connection as SessionConnection).connected)
        assertFalse(LogStore.logs.value.any { it.startsWith("Connected") })
        assertTrue(ShadowLog.getLogs().any { it.type == Log.DEBUG && it.msg == "SessionUIOperationHandler - On Cancel Clicked. Disconnecting session." })
    }

    @Test
    fun quickConnectRefusedOffersRetryThenConnects() = runComposeUiTest {
        val (session, activity) = startSession(AuthorizationMethod.QUICK_CONNECT)
        (session.connection as SessionConnection).refusal = ConnectionError.CLIENT_ERROR
        show(activity) { activity.content!!(it, 0) }
        onNodeWithTag("quickConnectButton").performClick()
        onNodeWithTag("quickConnectStatus", useUnmergedTree = true).assertTextEquals("Connecting")
        shadowOf(Looper.getMainLooper()).idle()
        onNodeWithTag("quickConnectStatus", useUnmergedTree = true).assertTextEquals("CLIENT_ERROR")
        onNodeWithText("Retry").performClick()
        onNodeWithTag("quickConnectStatus", useUnmergedTree = true).assertTextEquals("Connecting")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((session.connection as SessionConnection).connected)
        onNodeWithTag("statusView").assertExists()
    }

    @Test
    fun quickConnectFailsWithoutASessionAndCancelDisconnects() {
        ComponentRegistry.sessionUiHandler = null
        val viewModel = QuickConnectViewModel(AssuranceStateManager(), AssuranceEnvironment.PROD)
        DispatchLambda(5, viewModel, null).invoke(ConnectAction)
        assertEquals(InitialState(ConnectionError.UNEXPECTED_ERROR), viewModel.screenState.getValue())
        val session = SessionUiHandler()
        ComponentRegistry.sessionUiHandler = session
        DispatchLambda(5, viewModel, null).invoke(ReconnectAction)
        assertSame(ConnectingState, viewModel.screenState.getValue())
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        DispatchLambda(5, viewModel, activity).invoke(CancelAction)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(InitialState(null), viewModel.screenState.getValue())
        assertFalse(viewModel.manager.connecting)
        assertNull(ComponentRegistry.sessionUiHandler)
        assertFalse((session.connection as SessionConnection).connected)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun connectedSessionShowsWhatTheServiceSendsThenDisconnects() = runComposeUiTest {
        val (session, activity) = startSession(AuthorizationMethod.PIN)
        val connection = session.connection as SessionConnection
        show(activity) { activity.content!!(it, 0) }
        connectWithPin()
        shadowOf(Looper.getMainLooper()).idle()
        connection.receive(AssuranceEvent("generic", mapOf("n" to 1)))
        connection.receive(AssuranceEvent("control", mapOf("type" to "screenshot")))
        waitUntil(timeoutMillis = 5_000) { connection.received.size == 2 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("generic", "control"), connection.received.map { it.type })
        assertEquals("image/png", connection.queuedEvents.last().payload!!["mimeType"])
        AepSdk.dispatch(Event().also { it.name = "requestgetnearbyplaces"; it.type = "com.adobe.eventType.places"; it.g = mapOf("count" to 2, "latitude" to 1.5, "longitude" to -2.0) })
        AepSdk.hub.getExecutor().submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()
        onNodeWithText("Screenshot taken").assertExists()
        onNodeWithText("Places - Requesting 2 nearby POIs from (1.500000, -2.000000)").assertExists()
        onNodeWithTag("statusDisconnectButton").performClick()
        assertFalse(connection.connected)
        assertNull(ComponentRegistry.sessionUiHandler)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wrongDestinationOrMissingSessionFinishes() = runComposeUiTest {
        val (_, activity) = startSession(AuthorizationMethod.PIN)
        val error = ErrorDestination(Disconnected(ConnectionError.GENERIC_ERROR))
        show(activity) { DestinationContentLambda(error, activity, 0)(c2.NavBackStackEntry("PinCode"), it, 0) }
        waitForIdle()
        assertTrue(activity.isFinishing)
        ComponentRegistry.sessionUiHandler = null
        assertTrue(Robolectric.buildActivity(AssuranceActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun phasesMapToRoutes() {
        assertEquals("PinCode", NavigationScreen.routeOf(PinConnect("s", AssuranceEnvironment.DEV)))
        assertTrue(NavigationScreen.destinationOf(PinConnect("s", AssuranceEnvironment.DEV)) is PinDestination)
        assertEquals("Status", NavigationScreen.routeOf(Connected))
        assertEquals("Error", NavigationScreen.routeOf(Disconnected(ConnectionError.SESSION_DELETED)))
        assertEquals("Unknown", NavigationScreen.routeOf(Disconnected(null)))
        assertEquals("Unknown", NavigationScreen.routeOf(null))
        val graph = NavGraphBuilder()
        DispatchLambda(2, NavigationScreen.destinationOf(null), Robolectric.buildActivity(Activity::class.java).get()).invoke(graph)
        assertEquals(listOf("PinCode", "QuickConnect", "Status", "Error", "Unknown"), graph.routes.keys.toList())
    }
}
