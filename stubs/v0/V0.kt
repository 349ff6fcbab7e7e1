// Stand-in for the compiled-form names of Compose's composable lambdas (v0.*): the ones in lambdas.*, and the
// runtime's composable-lambda factory (R8 dropped the tracked flag), handing on to the runtime's own factory.
package v0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import lambdas.ComposableLambda
import lambdas.ComposableLambdas

object b_2 {
    /** A tracked composable lambda keyed in this composition; [block] is a compiled `(Composer, Int)` body. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun b(composer: runtime.Composer, key: Int, block: Any): ComposableLambda {
        val body = block as (runtime.Composer, Int) -> Unit
        val real = { c: androidx.compose.runtime.Composer, changed: Int -> body(runtime.Composer(c), changed) }
        return ComposableLambda(ComposableLambdas.create(composer, key, real))
    }

    @JvmStatic
    fun b(composer: Composer, key: Int, block: Any): Any = composableLambda(composer, key, true, block)
}
