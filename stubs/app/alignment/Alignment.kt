// Stand-in for Compose's bias alignment: -1 start, 0 centre, 1 end of the free space.
package app.alignment

import app.units.LayoutDirection
import kotlin.math.roundToInt

interface HorizontalArranger {
    fun align(size: Int, space: Int, layoutDirection: LayoutDirection): Int
}

interface VerticalArranger {
    fun align(size: Int, space: Int): Int
}

class BiasAlignment(private val bias: Float) : HorizontalArranger, VerticalArranger {
    override fun align(size: Int, space: Int, layoutDirection: LayoutDirection): Int =
        ((space - size) / 2f * (1 + if (layoutDirection == LayoutDirection.Ltr) bias else -bias)).roundToInt()

    override fun align(size: Int, space: Int): Int = ((space - size) / 2f * (1 + bias)).roundToInt()
}
