// Stand-in for the coroutines library's forwarding flow collector, which no registry serves under this name.
package L1

import kotlinx.coroutines.flow.FlowCollector

/** Hands each value on to [collector]. */
class u_2(private val collector: FlowCollector<Any?>, kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = collector.emit(value)
}
