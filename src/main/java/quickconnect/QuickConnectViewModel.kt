/*
 * Holds the quick-connect screen's state, which starts as InitialState with no error; each error
 * the state manager reports resets the screen to InitialState carrying that error.
 */
package quickconnect

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import assurance.AssuranceEnvironment
import assurance.AssuranceStateManager
import uistate.InitialState
import runtime.MutableValueState

class QuickConnectViewModel(val manager: AssuranceStateManager, val environment: AssuranceEnvironment) : ViewModel() {
    val screenState = MutableValueState(mutableStateOf(InitialState(null)))

    init {
        manager.onError = { screenState.setValue(InitialState(it)) }
    }
}

typealias QuickConnectHandler = QuickConnectViewModel
