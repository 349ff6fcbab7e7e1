// Stand-in for the Compose saveable state holder that navigation-compose hands to each entry: it keeps the
// keys of the entries it has provided for.
package app.compose

import androidx.compose.runtime.Composer

interface ComposeHost {
    fun provide(key: Any, content: Function2<Composer, Int, Any?>, composer: Composer)
}

class SaveableHost : ComposeHost {
    val keys = LinkedHashSet<Any>()

    override fun provide(key: Any, content: Function2<Composer, Int, Any?>, composer: Composer) {
        keys.add(key)
        composer.startMovableGroup(-1198538093, key)
        content.invoke(composer, 0)
        composer.endMovableGroup()
    }
}
