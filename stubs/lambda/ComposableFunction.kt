// Stand-in for a compiled composable lambda: called with its argument, composer and change flags.
package lambda

import runtime.Composer

interface ComposableFunction {
    fun call(holder: Any?, composer: Composer, changed: Int)
}
