// Stand-ins for the coroutines library under its shrunk names (z9.*): hands on to kotlinx-coroutines.
package z9

import kotlin.coroutines.CoroutineContext

object D_2 {
    @JvmStatic
    fun a(): CoroutineContext = kotlinx.coroutines.SupervisorJob()
}

object z_2 {
    @JvmStatic
    fun a(context: CoroutineContext): kotlinx.coroutines.CoroutineScope = kotlinx.coroutines.CoroutineScope(context)
}

/** A suspended caller, resumed with [g]. */
fun interface g_2 {
    fun g(result: Any?)
}
