// The served kotlinx state flow under the names the data store's cache uses.
package stateflow

import kotlinx.coroutines.flow.MutableStateFlow

typealias AtomicStateFlow = MutableStateFlow<Any>

object StateFlowFactory {
    @JvmStatic fun create(initial: Any): AtomicStateFlow = MutableStateFlow(initial)
}
