// Stand-in for an unidentified library screen composable (compiled form): it shows its content.
package screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import geometry.LayoutLambda
import screen.ScreenState

object LabeledScreen {
    fun render(state: ScreenState?, label: String?, modifier: Modifier?, text: String?, content: LayoutLambda?, composer: Composer, changed: Int) {
        content?.invoke(composer, 0)
    }
}
