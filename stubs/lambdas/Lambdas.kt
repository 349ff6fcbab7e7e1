// Stand-in for the compiled-form names of Compose's composable lambdas (lambdas.*): the real composableLambda and
// a layout node's modifier materializer.
package lambdas

import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.SkippableUpdater
import lambda.ComposableFunction
import runtime.Composer

object ComposableLambdas {
    /** A tracked composable lambda keyed in this composition; `block` is a compiled `(Composer, Int)` body. */
    @JvmStatic
    fun create(composer: Composer, key: Int, block: Any): Any = composableLambda(composer.composer, key, true, block)
}

/** A compiled `SkippableUpdater.() -> Unit` composable: the node's modifier materializer, run on the node being set up. */
class ComposableLambda(private val block: Any) : ComposableFunction {
    override fun call(holder: Any?, composer: Composer, changed: Int) {
        (block as androidx.compose.runtime.internal.ComposableLambda).invoke(SkippableUpdater<Any?>(composer.composer), composer.composer, changed)
    }
}
