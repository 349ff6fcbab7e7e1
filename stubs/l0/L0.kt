// Stand-in for compiled-form names of Compose material (l0.*): a colours type, a typography that holds a text
// style, and ProvideTextStyle.
package l0

import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.currentComposer
import runtime.Composer

class B_2

class N_2(@JvmField val i: androidx.compose.ui.text.TextStyle)

object M_2 {
    /** ProvideTextStyle: [content] (a composable lambda or a compiled `(Composer, Int)` body) runs with [style]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(style: androidx.compose.ui.text.TextStyle?, content: Any?, composer: Composer, changed: Int) = composer.compose {
        ProvideTextStyle(style!!) {
            val c = Composer(currentComposer)
            if (content is lambdas.ComposableLambda) content.invoke(c, 0) else (content as (Composer, Int) -> Unit)(c, 0)
        }
    }
}
