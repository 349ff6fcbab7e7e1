// The served kotlinx state flow as the data store's cache makes it.
package stateflow

import kotlinx.coroutines.flow.MutableStateFlow

object StateFlowFactory {
    @JvmStatic fun create(initial: Any): MutableStateFlow<Any> = MutableStateFlow(initial)
}
