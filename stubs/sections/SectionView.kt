// Stand-in for an unidentified library section composable (compiled form): it shows its content.
package sections

import androidx.lifecycle.c0_2
import animation.AnimationConfig
import androidx.compose.runtime.Composer
import painting.PaintSource
import shapes.ShapeLambda
import text.TextValue

object SectionView {
    fun render(owner: c0_2?, paint: PaintSource?, config: AnimationConfig?, text: TextValue?, content: ShapeLambda?, composer: Composer, changed: Int) {
        content?.invoke(composer, 0)
    }
}
