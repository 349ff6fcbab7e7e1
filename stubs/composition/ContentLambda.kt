// Stand-in for Compose's composableLambdaInstance (composition.ContentLambda): a keyed composable lambda
// around a compiled body `(entry, composer, changed)`.
package composition

class ContentLambda(@JvmField val key: Int, @JvmField val block: Any, @JvmField val tracked: Boolean) :
    Function3<Any?, runtime.Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(entry: Any?, composer: runtime.Composer, changed: Int) {
        composer.startReplaceableGroup(key)
        (block as Function3<Any?, runtime.Composer, Int, Unit>)(entry, composer, changed)
        composer.end(false)
    }
}
