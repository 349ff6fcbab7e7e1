// Stand-in for the compiled-form names of Compose's composable lambdas (v0.*): the ones in lambdas.*.
package v0

import lambdas.ComposableLambda
import lambdas.ComposableLambdas

typealias a_2 = ComposableLambda

object b_2 {
    /** A tracked composable lambda keyed in this composition; [block] is a compiled `(Composer, Int)` body. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun b(composer: runtime.Composer, key: Int, block: Any): a_2 {
        val body = block as (runtime.Composer, Int) -> Unit
        val real = { c: androidx.compose.runtime.Composer, changed: Int -> body(runtime.Composer(c), changed) }
        return ComposableLambda(ComposableLambdas.create(composer, key, real))
    }
}
