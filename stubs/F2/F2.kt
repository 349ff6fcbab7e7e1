// Stand-in for a shrunk coroutine context element (a named context).
package F2

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class x_2(@JvmField val name: String) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<x_2>
}
