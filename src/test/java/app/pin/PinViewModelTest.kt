/*
 * Drives PinViewModel through handleAction and reads its pinState after each step. A connection
 * moves through Connecting, Connected and Disconnected: Connected is reached only after the main
 * looper runs its posted work, and a socket close code becomes a ConnectionError. The
 * SessionUiHandler in ComponentRegistry is shared with the model, and dismissing clears it. The
 * factory tests check that each factory builds only the view model that matches how the factory
 * was constructed.
 */
package app.pin

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.assurance.ConnectionError
import assurance.AssuranceEnvironment
import assurance.AssuranceStateManager
import assurance.ComponentRegistry
import assurance.SessionConnection
import assurance.SessionUiHandler
import connection.Connected
import connection.Connecting
import connection.Disconnected
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quickconnect.QuickConnectViewModel

@RunWith(RobolectricTestRunner::class)
class PinViewModelTest {
    /**
     * JUnit makes a new test instance for each test method, so every test starts with a fresh
     * handler registered.
     */
    private val handler = SessionUiHandler().also { ComponentRegistry.sessionUiHandler = it }

    /**
     * The model is built through the factory, as it is outside the tests, not through its
     * constructor.
     */
    private fun model(sessionId: String = "session-1") =
        PinViewModelFactory(sessionId, AssuranceEnvironment.PROD).create(PinViewModel::class.java)

    private val PinViewModel.state get() = pinState.value

    @Test
    fun submitConnectsAndTheSessionReportsItsStates() {
        val model = model()
        model.handleAction(SubmitAction("1234"))
        // Connecting is set at once, before any looper work has run.
        assertEquals(Connecting, model.state.connectionState)
        // Connected is reached only after the main looper runs the work the connection posted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Connected, model.state.connectionState)
        (handler.connection as SessionConnection).close(4901)
        assertEquals(Disconnected(ConnectionError.CONNECTION_LIMIT), model.state.connectionState)
    }

    @Test
    fun blankSessionIdFailsWithoutConnecting() {
        // A session id made only of a space counts as blank.
        val model = model(" ")
        model.handleAction(SubmitAction("1234"))
        assertEquals(Disconnected(ConnectionError.UNEXPECTED_ERROR), model.state.connectionState)
        // lastConnect stays null, so no connection attempt was made for the blank id.
        assertNull(handler.lastConnect)
    }

    @Test
    fun deleteOnAnEmptyPinIsIgnoredAndStartResets() {
        val model = model()
        // Clearing an empty PIN must leave the state equal to the default, not fail or change it.
        model.handleAction(ClearAction)
        assertEquals(PinScreenState(), model.state)
        model.handleAction(DigitAction("7"))
        // StartAction resets the state to the default, dropping the digit just entered.
        model.handleAction(StartAction)
        assertEquals(PinScreenState(), model.state)
    }

    @Test
    fun dismissDisconnectsTheActiveSessionOnly() {
        val model = model()
        // With no handler registered, dismiss is expected to leave the state unchanged.
        ComponentRegistry.sessionUiHandler = null
        model.handleAction(DismissAction)
        assertEquals(PinScreenState(), model.state)
        ComponentRegistry.sessionUiHandler = handler
        model.handleAction(SubmitAction("1234"))
        shadowOf(Looper.getMainLooper()).idle()
        // With a live session, dismiss clears the registered handler and ends in Disconnected with
        // no error.
        model.handleAction(DismissAction)
        assertNull(ComponentRegistry.sessionUiHandler)
        assertEquals(Disconnected(null), model.state.connectionState)
    }

    @Test
    fun factoryBuildsOnlyItsViewModel() {
        // A factory built with an AssuranceStateManager builds a QuickConnectViewModel that
        // carries the given environment.
        val quick = PinViewModelFactory(AssuranceStateManager(), AssuranceEnvironment.QA)
        val provider = ViewModelProvider.create(ViewModelStore(), quick)
        assertEquals(AssuranceEnvironment.QA, provider.get(QuickConnectViewModel::class).environment)
        // Each factory rejects the other view model class with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { quick.create(PinViewModel::class.java) }
        assertThrows(IllegalArgumentException::class.java) {
            PinViewModelFactory("s", AssuranceEnvironment.PROD).create(QuickConnectViewModel::class.java)
        }
        // The session-id factory also works through a ViewModelProvider, not only through a direct
        // create call.
        assertTrue(ViewModelProvider.create(ViewModelStore(), PinViewModelFactory("s", AssuranceEnvironment.PROD)).get(PinViewModel::class) is PinViewModel)
    }
}
