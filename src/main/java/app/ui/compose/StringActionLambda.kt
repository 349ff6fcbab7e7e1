/*
 * Click callback that sends the stored string to onAction, as a StringAction for variant 0 and as
 * a StringDetailAction for any other variant.
 */
package app.ui.compose

import app.pin.ActionEvent
import app.pin.StringAction
import app.pin.StringDetailAction

internal class StringActionLambda(private val onAction: (ActionEvent) -> Unit, private val value: String, private val variant: Int) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> onAction(StringAction(value))
            else -> onAction(StringDetailAction(value))
        }
    }
}
