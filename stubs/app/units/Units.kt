// Stand-ins for the Compose unit types: density, layout direction and a packed integer offset.
package app.units

import kotlin.math.roundToInt

interface Density {
    val density: Float

    fun roundToPx(dp: Float): Int = (dp * density).roundToInt()
}

enum class LayoutDirection { Ltr, Rtl }

class IntSizeValue(@JvmField val packedValue: Long)
