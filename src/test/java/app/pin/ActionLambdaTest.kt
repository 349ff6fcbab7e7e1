package app.pin

import android.app.Activity
import org.junit.Assert.assertEquals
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
    fun dismissFinishesTheActivity() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActionLambda(0, PinViewModel("", null), activity).invoke()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun quickConnectButtonStartsWhenIdleAndCancelsOtherwise() {
        val actions = ArrayList<QuickConnectAction>()
        val onAction: (QuickConnectAction) -> Unit = { actions.add(it) }
        ActionLambda(3, QuickConnectIdleState(), onAction).invoke()
        ActionLambda(3, QuickConnectConnectingState(), onAction).invoke()
        assertEquals(listOf(QuickConnectStartAction, QuickConnectCancelAction), actions)
    }
}
