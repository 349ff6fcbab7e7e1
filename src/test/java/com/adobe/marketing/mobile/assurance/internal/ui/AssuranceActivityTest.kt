/*
 * Drives the assurance session screens under Robolectric and an empty Compose rule. Most tests
 * start a SessionUiHandler session, which asks the application to start AssuranceActivity. The
 * test then builds that activity from the same intent and acts on its composed UI. Tests share
 * global state held by ComponentRegistry (the session handler and floating button) and by
 * LogStore, so the After hook resets the registry and startSession clears the log. Handshakes and
 * session workers post to the main looper, so tests idle it or poll it before checking connection
 * state. The last tests call view models, dispatch lambdas and navigation routes directly.
 */
package com.adobe.marketing.mobile.assurance.internal.ui

import aep.AepSdk
import android.app.Activity
import android.util.Log
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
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
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import android.os.Looper
import app.logs.LogStore
import app.pin.PinViewModel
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

/**
 * The Robolectric runner simulates the application, activities and main looper inside the JVM; the
 * opt-in covers the experimental Compose test APIs used below.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class AssuranceActivityTest {
    /**
     * An empty rule hosts no content of its own, so its node queries find the composition of
     * whatever activity a test builds.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Resets the process-wide registry after each test, so a handler or a connected floating
     * button left by one test does not carry into the next.
     */
    @After
    fun clearSession() {
        ComponentRegistry.sessionUiHandler = null
        ComponentRegistry.floatingButton.connected = false
    }

    /**
     * Checks that starting the session requested AssuranceActivity, then builds the activity from
     * that very intent; setup() runs create, start and resume. LogStore is cleared after the
     * start, so log assertions only see what follows.
     */
    private fun startSession(method: AuthorizationMethod): Pair<SessionUiHandler, AssuranceActivity> {
        val session = SessionUiHandler()
        val app = RuntimeEnvironment.getApplication()
        session.startSession(app, method, "session-1", AssuranceEnvironment.PROD)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AssuranceActivity::class.java.name, intent.component!!.className)
        LogStore.clear()
        return session to Robolectric.buildActivity(AssuranceActivity::class.java, intent).setup().get()
    }

    /** Runs the main looper until [done]: the session's handshakes and workers post to it. */
    private fun idleUntil(done: () -> Boolean) {
        // Makes up to 501 checks (0..500 inclusive), idling the looper and sleeping 10 ms between
        // them, so it gives up after about five seconds; the sleep lets background threads post
        // their work.
        for (i in 0..500) if (done()) return else { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        fail("not reached")
    }

    /**
     * Types PIN 1234 and taps Connect; it scrolls first so the click lands on a node inside the
     * visible bounds.
     */
    private fun connectWithPin(): Unit = with(compose) {
        for (key in listOf("1", "2", "3", "4")) onNodeWithText(key).performClick()
        onNodeWithText("Connect").performScrollTo().performClick()
    }

    @Test
    fun pinSessionShowsThePinPadThenTheStatusScreen(): Unit = with(compose) {
        val (session, activity) = startSession(AuthorizationMethod.PIN)
        onNodeWithTag("assuranceHeader").assertTextEquals("Session inspection")
        onNodeWithText("Enter the 4-digit PIN").assertExists()
        // Each digit must appear exactly once before anything is typed, so a later count of two
        // for a digit shows it was entered into the PIN field.
        for (key in 0..9) assertEquals(1, onAllNodesWithText("$key").fetchSemanticsNodes().size)
        onNodeWithText("Cancel").assertExists()
        // The Connect button must sit at or below the bottom edge of the Delete key.
        assertTrue(onNodeWithTag("connectButton").getUnclippedBoundsInRoot().top >= onNodeWithText("Delete").getUnclippedBoundsInRoot().bottom)
        // Viewmodel store keys end with the class name, so this shows the activity holds a
        // PinViewModel.
        assertTrue(activity.viewModelStore.keys().any { it.endsWith(PinViewModel::class.java.name) })
        // Five keys are tapped but only four digits are kept: afterwards 4 appears twice (the key
        // and the field) while 5 appears once, so the fifth digit was dropped.
        for (key in listOf("1", "2", "3", "4", "5")) onNodeWithText(key).performClick()
        assertEquals(2, onAllNodesWithText("4").fetchSemanticsNodes().size)
        assertEquals(1, onAllNodesWithText("5").fetchSemanticsNodes().size)
        // Delete removes the last digit, 4, leaving a single 4 on screen; tapping 4 again restores
        // 1234.
        onNodeWithText("Delete").performClick()
        assertEquals(1, onAllNodesWithText("4").fetchSemanticsNodes().size)
        onNodeWithText("4").performClick()
        onNodeWithText("Connect").performScrollTo().performClick()
        // lastConnect records the environment, method, session id and PIN, in that order.
        assertEquals(listOf(AssuranceEnvironment.PROD, AuthorizationMethod.PIN, "session-1", "1234"), session.lastConnect)
        onNodeWithTag("statusView").assertExists()
        (session.connection as SessionConnection).close(4901)
        // After the close with code 4901, the error text must read CONNECTION_LIMIT; the unmerged
        // tree is searched so the tag on the inner text node is found.
        onNodeWithTag("errorText", useUnmergedTree = true).assertTextEquals("CONNECTION_LIMIT")
        // The error screen keeps the activity open until the user taps Dismiss.
        assertFalse(activity.isFinishing)
        onNodeWithText("Dismiss").performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pinCancelBeforeTheHandshakeLeavesItUnconnected(): Unit = with(compose) {
        val (session, activity) = startSession(AuthorizationMethod.PIN)
        for (key in listOf("1", "2", "3", "4")) onNodeWithText(key).performClick()
        // Takes the raw OnClick actions of both buttons, so they can run in one main-thread block
        // before any idling lets the connect handshake proceed.
        val tap = { tag: String -> onNodeWithTag(tag).fetchSemanticsNode().config[SemanticsActions.OnClick].action!! }
        val connect = tap("connectButton")
        val cancel = tap("cancelButton")
        // Connect and Cancel run back to back; the idle that follows then processes whatever
        // connect posted, after cancel has already run.
        runOnUiThread { connect(); cancel() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertNull(ComponentRegistry.sessionUiHandler)
        // Neither the connected flag nor any log line starting with Connected may appear: the
        // cancelled session must never complete its handshake.
        assertFalse((session.connection as SessionConnection).connected)
        assertFalse(LogStore.logs.value.any { it.startsWith("Connected") })
        // The cancel path must write this exact debug message to the platform log.
        assertTrue(ShadowLog.getLogs().any { it.type == Log.DEBUG && it.msg == "SessionUIOperationHandler - On Cancel Clicked. Disconnecting session." })
    }

    @Test
    fun quickConnectRefusedOffersRetryThenConnects(): Unit = with(compose) {
        val (session, _) = startSession(AuthorizationMethod.QUICK_CONNECT)
        (session.connection as SessionConnection).refusal = ConnectionError.CLIENT_ERROR
        // With refusal set to CLIENT_ERROR on the connection, the first quick-connect attempt
        // fails and the status shows the error name.
        onNodeWithTag("quickConnectButton").performClick()
        onNodeWithTag("quickConnectStatus", useUnmergedTree = true).assertTextEquals("CLIENT_ERROR")
        onNodeWithText("Retry").performClick()
        // The retried connect completes on posted work, so the looper is polled until the
        // connection reports connected.
        idleUntil { (session.connection as SessionConnection).connected }
        onNodeWithTag("statusView").assertExists()
    }

    @Test
    fun quickConnectFailsWithoutASessionAndCancelDisconnects() {
        // With no session handler registered, ConnectAction must end in InitialState carrying
        // UNEXPECTED_ERROR.
        ComponentRegistry.sessionUiHandler = null
        val viewModel = QuickConnectViewModel(AssuranceStateManager(), AssuranceEnvironment.PROD)
        DispatchLambda(5, viewModel, null).invoke(ConnectAction)
        assertEquals(InitialState(ConnectionError.UNEXPECTED_ERROR), viewModel.screenState.getValue())
        val session = SessionUiHandler()
        // Once a handler is registered, ReconnectAction moves the screen to the ConnectingState
        // object, which is checked by identity.
        ComponentRegistry.sessionUiHandler = session
        DispatchLambda(5, viewModel, null).invoke(ReconnectAction)
        assertSame(ConnectingState, viewModel.screenState.getValue())
        // Cancel needs an activity it can finish, so a bare Activity is built without running
        // lifecycle setup.
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        DispatchLambda(5, viewModel, activity).invoke(CancelAction)
        shadowOf(Looper.getMainLooper()).idle()
        // After the posted cancel work runs: no error in InitialState, the manager no longer
        // connecting, no handler registered, a disconnected session and a finishing activity.
        assertEquals(InitialState(null), viewModel.screenState.getValue())
        assertFalse(viewModel.manager.connecting)
        assertNull(ComponentRegistry.sessionUiHandler)
        assertFalse((session.connection as SessionConnection).connected)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun connectedSessionShowsWhatTheServiceSendsThenDisconnects(): Unit = with(compose) {
        val (session, activity) = startSession(AuthorizationMethod.PIN)
        val connection = session.connection as SessionConnection
        connectWithPin()
        // Idles so the PIN connect can proceed before service events are fed in.
        shadowOf(Looper.getMainLooper()).idle()
        // A generic event and a screenshot control request arrive as if the service sent them; the
        // screenshot reply is queued outside the calling thread, so the test polls for it.
        connection.receive(AssuranceEvent("generic", mapOf("n" to 1)))
        connection.receive(AssuranceEvent("control", mapOf("type" to "screenshot")))
        idleUntil { connection.queuedEvents.isNotEmpty() }
        assertEquals(listOf("generic", "control"), connection.received.map { it.type })
        // The last queued outbound event must carry a PNG image.
        assertEquals("image/png", connection.queuedEvents.last().payload!!["mimeType"])
        // A places event dispatched through the SDK must appear as a log line, with coordinates in
        // six-decimal form, so 1.5 and -2.0 read 1.500000 and -2.000000.
        AepSdk.dispatch(Event().also { it.name = "requestgetnearbyplaces"; it.type = "com.adobe.eventType.places"; it.g = mapOf("count" to 2, "latitude" to 1.5, "longitude" to -2.0) })
        // Waits on an empty task submitted to the hub's executor after the dispatch, then idles
        // the looper, before reading the screen.
        AepSdk.hub.getExecutor().submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()
        onNodeWithText("Screenshot taken").assertExists()
        onNodeWithText("Places - Requesting 2 nearby POIs from (1.500000, -2.000000)").assertExists()
        // Clearing the log removes the screenshot line from the status view.
        onNodeWithTag("clearLogButton").performClick()
        onNodeWithText("Screenshot taken").assertDoesNotExist()
        // Disconnecting from the status screen closes the connection, unregisters the handler and
        // finishes the activity. A later receive returns false, so the closed connection accepts
        // no more events.
        onNodeWithTag("statusDisconnectButton").performClick()
        assertFalse(connection.connected)
        assertNull(ComponentRegistry.sessionUiHandler)
        assertTrue(activity.isFinishing)
        assertFalse(connection.receive(AssuranceEvent("control", mapOf("type" to "screenshot"))))
    }

    @Test
    fun wrongDestinationOrMissingSessionFinishes() {
        val (_, activity) = startSession(AuthorizationMethod.PIN)
        // An error destination is composed against a back-stack entry for the PinCode route, and
        // this mismatch must make the activity finish.
        val error = ErrorDestination(Disconnected(ConnectionError.GENERIC_ERROR))
        activity.setContent { DestinationContentLambda(error, activity, 0)(c2.NavBackStackEntry("PinCode"), runtime.Composer(currentComposer), 0) }
        compose.waitForIdle()
        assertTrue(activity.isFinishing)
        // With no session handler registered, a newly built AssuranceActivity finishes during
        // setup.
        ComponentRegistry.sessionUiHandler = null
        assertTrue(Robolectric.buildActivity(AssuranceActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun phasesMapToRoutes() {
        // A PIN connect maps to PinCode, Connected to Status, and a disconnect with an error to
        // Error. A disconnect without an error, or no phase at all, maps to Unknown.
        assertEquals("PinCode", NavigationScreen.routeOf(PinConnect("s", AssuranceEnvironment.DEV)))
        assertTrue(NavigationScreen.destinationOf(PinConnect("s", AssuranceEnvironment.DEV)) is PinDestination)
        assertEquals("Status", NavigationScreen.routeOf(Connected))
        assertEquals("Error", NavigationScreen.routeOf(Disconnected(ConnectionError.SESSION_DELETED)))
        assertEquals("Unknown", NavigationScreen.routeOf(Disconnected(null)))
        assertEquals("Unknown", NavigationScreen.routeOf(null))
        // Invoking the destination's builder on a fresh graph registers all five routes, in this
        // order.
        val graph = NavGraphBuilder()
        DispatchLambda(2, NavigationScreen.destinationOf(null), Robolectric.buildActivity(Activity::class.java).get()).invoke(graph)
        assertEquals(listOf("PinCode", "QuickConnect", "Status", "Error", "Unknown"), graph.routes.keys.toList())
    }
}
