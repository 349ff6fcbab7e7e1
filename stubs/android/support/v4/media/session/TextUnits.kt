// Stand-in for the compiled-form text unit helper (android.support.v4.media.session.TextUnits): packed sp values.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package android.support.v4.media.session

import androidx.compose.ui.unit.sp

object TextUnits {
    @JvmStatic fun sp(value: Int): Long = value.sp.packedValue
}
