/*
 * Runs ActionLambda, which is built with a number and its captured values, to reach several
 * behaviours. These are dismissing the PIN screen, the quick-connect button choosing between start
 * and cancel, a draw step that must produce a result, and iteration over a set with an element
 * removed. ComponentRegistry.sessionUiHandler is shared state, so the dismiss test installs its
 * own handler first.
 */
package app.pin

import android.app.Activity
import assurance.AssuranceEnvironment
import assurance.ComponentRegistry
import assurance.SessionUiHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import quickconnect.QuickConnectAction
import quickconnect.QuickConnectCancelAction
import quickconnect.QuickConnectConnectingState
import quickconnect.QuickConnectIdleState
import quickconnect.QuickConnectStartAction

@RunWith(RobolectricTestRunner::class)
class ActionLambdaTest {
    @Test
    fun dismissDisconnectsAndFinishesTheActivity() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A handler is installed so the test can see that the dismiss action clears it.
        ComponentRegistry.sessionUiHandler = SessionUiHandler()
        ActionLambda(0, PinViewModel("", AssuranceEnvironment.PROD), activity).invoke()
        assertNull(ComponentRegistry.sessionUiHandler)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun quickConnectButtonStartsWhenIdleAndCancelsOtherwise() {
        val actions = ArrayList<QuickConnectAction>()
        val onAction: (QuickConnectAction) -> Unit = { actions.add(it) }
        // An idle state is expected to send a start action and the connecting state a cancel
        // action, in call order.
        ActionLambda(3, QuickConnectIdleState(null), onAction).invoke()
        ActionLambda(3, QuickConnectConnectingState, onAction).invoke()
        assertEquals(listOf(QuickConnectStartAction, QuickConnectCancelAction), actions)
    }

    @Test
    fun drawWithoutResultFailsAndPackedSetVisitsEveryElement() {
        val scope = B0.e_2()
        // A block that leaves e unset makes invoke throw IllegalStateException. The next call sets
        // e, and the same action then completes.
        assertThrows(IllegalStateException::class.java) { ActionLambda(4, B0.d_2(scope) {}, T0.e_2()).invoke() }
        ActionLambda(4, B0.d_2(scope) { it.e = "drawn" }, T0.e_2()).invoke()
        val set = X.w_2()
        (1..20).forEach { set.add(it) }
        // Removing 7 leaves a gap inside the set, which iteration must skip.
        set.remove(7)
        val seen = ArrayList<Any?>()
        ActionLambda(16, set, n0.u_2 { seen.add(it) }).invoke()
        assertEquals((1..20).filter { it != 7 }.toSet(), seen.toSet())
        // The size check, together with the set check above, shows that each of the 19 elements is
        // visited exactly once, with no repeats.
        assertEquals(19, seen.size)
    }
}
