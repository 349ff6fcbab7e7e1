// Stand-in for the coroutines library's shrunk main dispatcher: hands on to kotlinx-coroutines.
package E9

import kotlin.coroutines.CoroutineContext

object p_2 {
    @JvmField
    val a: CoroutineContext = kotlinx.coroutines.Dispatchers.Unconfined
}
