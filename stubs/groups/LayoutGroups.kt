// The compiled-form helpers of Compose's Layout under the name AssuranceHeader calls (groups.*): they are
// app.bridge2.InteropUtils' helpers (set a node property, run the node's modifier materializer, close the groups).
package groups

import app.bridge2.InteropUtils
import lambda.ComposableFunction
import node.NodeSetter
import runtime.Composer
import runtime.ComposerHolder

object LayoutGroups {
    @JvmStatic
    fun applyUpdate(composer: Composer, value: Any?, setter: Any, target: Composer): ComposerHolder =
        InteropUtils.withViewConfiguration(composer, value, setter as NodeSetter?, target)

    @JvmStatic
    fun invokeContent(changed: Int, content: ComposableFunction, holder: Any?, composer: Composer, key: Int) =
        InteropUtils.invokeContent(changed, content, holder as ComposerHolder?, composer, key)

    @JvmStatic
    fun endGroups(composer: Composer, first: Boolean, second: Boolean, third: Boolean, fourth: Boolean) =
        InteropUtils.endRow(composer, first, second, third, fourth)
}
