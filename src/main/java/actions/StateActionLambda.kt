package actions

import functions.ClickHandler
import kotlin.jvm.internal.Lambda
import runtime.ValueState

/**
 * A toggle's click action (kind 8): the handler gets the opposite of the state's value. It always reports the
 * click as handled.
 */
class StateActionLambda(
    @JvmField val kind: Int,
    @JvmField val handler: ClickHandler,
    @JvmField val state: ValueState,
) : Lambda<Boolean>(0), Function0<Boolean> {

    override fun invoke(): Boolean {
        handler.onClick(!(state.getValue() as Boolean))
        return true
    }
}
