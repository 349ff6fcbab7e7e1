// Stand-in for the compiled-form names of Compose foundation's layout helpers (e0.*): the real ones.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package e0

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object P_2 {
    @JvmStatic
    fun c(modifier: Modifier): Modifier = modifier.fillMaxSize()
}

/** A composed modifier's factory: kind 3 keeps the content clear of the system bars and cutouts. */
class C_2(private val kind: Int, private val arity: Int) : Function3<Modifier, androidx.compose.runtime.Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: androidx.compose.runtime.Composer, changed: Int): Modifier = modifier.safeDrawingPadding()
}

object o_2 {
    /** A Box's measure policy for [alignment]. */
    @JvmStatic
    fun b(alignment: Alignment, propagateMinConstraints: Boolean, composer: runtime.Composer): androidx.compose.ui.layout.MeasurePolicy =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}
