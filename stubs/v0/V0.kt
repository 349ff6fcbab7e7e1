// Stand-in for the Compose runtime's composable-lambda factory under its shrunk name (R8 dropped the
// tracked flag): hands on to the runtime's own factory.
package v0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda

object b_2 {
    @JvmStatic
    fun b(composer: Composer, key: Int, block: Any): Any = composableLambda(composer, key, true, block)
}
