/*
 * One-argument function that forwards each ActionEvent to PinViewModel.handleAction; both kind
 * values make the same call.
 */
package app.pin

import kotlin.jvm.internal.Lambda

class ViewModelActionLambda(
    private val viewModel: PinViewModel,
    private val kind: Int
) : Lambda<Unit>(1), (ActionEvent) -> Unit {
    override fun invoke(p1: ActionEvent) {
        when (kind) {
            0 -> viewModel.handleAction(p1)
            else -> viewModel.handleAction(p1)
        }
    }
}
