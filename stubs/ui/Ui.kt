// Stand-in for the compiled-form names of Compose UI's empty modifier and alignments (ui.*): the real ones.
package ui

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object EmptyModifier : Modifier by Modifier

object Modifiers {
    @JvmField val empty: Modifier = Modifier
}

class VerticalAlignment(@JvmField val real: Alignment.Vertical)

object Alignments {
    @JvmField val top = VerticalAlignment(Alignment.Top)
    @JvmField val rowVertical = top
    @JvmField val centerHorizontally: Alignment.Horizontal = Alignment.CenterHorizontally
}
