// Twin of the first-commit app/pin/PinViewModel.kt and its actions (brought in by issue 4), holding only
// what issue 13's ActionLambda calls; to be dropped when issue 4's view model is in the build.
package app.pin

import androidx.lifecycle.ViewModel

interface ActionEvent

object DismissAction : ActionEvent

class PinViewModel(private val sessionId: String, private val environment: Any?) : ViewModel() {
    fun handleAction(action: ActionEvent) {
    }
}
