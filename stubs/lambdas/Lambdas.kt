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

    /** Runs a content lambda `(Composer, Int)`. */
    fun invoke(composer: Composer, changed: Int) {
        (block as androidx.compose.runtime.internal.ComposableLambda).invoke(composer.composer, changed)
    }

    /** Runs a content lambda with one argument `(p1, Composer, Int)`. */
    fun d(p1: Any?, composer: Composer, changed: Int) {
        (block as androidx.compose.runtime.internal.ComposableLambda).invoke(p1, composer.composer, changed)
    }

    fun n(p1: Any?, composer: Composer, changed: Int) = d(p1, composer, changed)

    /** Runs a content lambda with two arguments `(p1, p2, Composer, Int)`. */
    fun L(p1: Any?, p2: Any?, composer: Composer, changed: Int) {
        (block as androidx.compose.runtime.internal.ComposableLambda).invoke(p1, p2, composer.composer, changed)
    }
}
