// Stand-in for the compiled-form helpers of Compose's Layout (groups.*): they set a node property, run the node's
// modifier materializer and close the layout's groups on the real composer.
package groups

import lambda.ComposableFunction
import runtime.Composer
import runtime.Updater

object LayoutGroups {
    /** Sets the value on the node and gives the composer that the node's content runs with. */
    @JvmStatic
    fun applyUpdate(composer: Composer, value: Any?, setter: Any, target: Composer): Composer {
        Updater.set(value, setter, composer)
        return target
    }

    @JvmStatic
    fun invokeContent(changed: Int, content: ComposableFunction, holder: Any?, composer: Composer, key: Int) {
        content.call(holder, composer, changed)
        composer.startReplaceableGroup(key)
    }

    /** Closes four groups, innermost first: a node where the flag is true, else a replaceable group. */
    @JvmStatic
    fun endGroups(composer: Composer, first: Boolean, second: Boolean, third: Boolean, fourth: Boolean) {
        composer.end(first)
        composer.end(second)
        composer.end(third)
        composer.end(fourth)
    }
}
