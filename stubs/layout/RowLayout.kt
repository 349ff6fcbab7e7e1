// Stand-in for the compiled-form names of Compose foundation's row layout (layout.*): the real Row measure policy,
// weight and size modifiers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp
import arrangement.HorizontalArrangement
import runtime.Composer
import ui.VerticalAlignment

class SpacedArrangement(space: Float) : HorizontalArrangement(Arrangement.spacedBy(space.dp))

object Arrangements {
    @JvmField val start = HorizontalArrangement(Arrangement.Start)
    @JvmField val horizontal = start
}

object Rows {
    @JvmStatic
    fun rowMeasurePolicy(arrangement: HorizontalArrangement, alignment: VerticalAlignment, composer: Composer): MeasurePolicy =
        RowMeasurePolicy(arrangement.real, alignment.real)
}

object RowPolicies {
    @JvmStatic
    fun measurePolicy(arrangement: HorizontalArrangement, alignment: VerticalAlignment, composer: Composer): MeasurePolicy =
        Rows.rowMeasurePolicy(arrangement, alignment, composer)
}

object RowModifiers {
    /**
     * The weight is fixed at 1, whereas RowScope.weight takes the weight as an argument.
     */
    @JvmStatic fun weighted(modifier: Modifier): Modifier = with(RowScopeInstance) { modifier.weight(1f) }
}

object Sizes {
    @JvmStatic fun fillMaxWidth(modifier: Modifier): Modifier = modifier.fillMaxWidth()

    /** The compiled default-argument form: mask bit 2 leaves `unbounded` at false. */
    @JvmStatic
    fun wrapContentWidth(modifier: Modifier, align: Alignment.Horizontal, mask: Int): Modifier =
        modifier.wrapContentWidth(align)
}

typealias SizeModifiers = Sizes
