// Stand-in for kotlinx's runBlocking under its compiled name (coroutines.*).
package coroutines

import channels.BlockingSend
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.runBlocking

object CoroutineBuilders {
    @JvmStatic
    fun blockOn(context: CoroutineContext, send: BlockingSend): Any? = runBlocking(context) { send.run() }
}
