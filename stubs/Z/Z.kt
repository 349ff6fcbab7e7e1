// Stand-in for the compiled-form helpers of Compose's Layout under the name Z.e_2: the ones in groups.*.
package Z

import groups.LayoutGroups
import lambda.ComposableFunction
import runtime.Composer

object e_2 {
    @JvmStatic
    fun E(composer: Composer, value: Any?, setter: Any, target: Composer): runtime.ComposerHolder = LayoutGroups.applyUpdate(composer, value, setter, target)

    @JvmStatic
    fun F(changed: Int, content: ComposableFunction, holder: Any?, composer: Composer, key: Int) = LayoutGroups.invokeContent(changed, content, holder, composer, key)

    @JvmStatic
    fun K(composer: Composer, first: Boolean, second: Boolean, third: Boolean, fourth: Boolean) = LayoutGroups.endGroups(composer, first, second, third, fourth)
}
