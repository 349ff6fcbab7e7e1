/*
 * Reports a DismissAction to onAction and then finishes the activity.
 */
package app.ui.compose

import android.app.Activity
import app.pin.DismissAction

internal class FinishActivityLambda(private val onAction: (DismissAction) -> Unit, private val activity: Activity?, private val variant: Int) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> {
                onAction(DismissAction)
                // Variant 0 skips finish when activity is null. The other variant throws a
                // NullPointerException in that case, after onAction has already run.
                activity?.finish()
            }
            else -> {
                onAction(DismissAction)
                activity!!.finish()
            }
        }
    }
}
