/*
 * Calls a source function and shapes its result by variant: 2 returns true, 3 turns an index into
 * a padded range, and any other variant returns Unit.
 */
package app.ui.compose

import kotlin.math.max

internal class RangeCalculationLambda(private val source: () -> Any, private val variant: Int) : () -> Any {
    override fun invoke(): Any {
        return when (variant) {
            2 -> {
                source()
                true
            }
            3 -> {
                // Range around the chunk containing index, padded by buffer on both sides
                val index = (source() as Number).toInt()
                val buffer = 100
                val chunkSize = 30
                // Example: index 75 lies in the chunk starting at 60, so start is max(60 - 100, 0)
                // = 0 and end is 60 + 30 + 100 = 190, giving 0 until 190. Only start is clamped.
                val start = max((index / chunkSize) * chunkSize - buffer, 0)
                val end = (index / chunkSize) * chunkSize + chunkSize + buffer
                start until end
            }
            else -> {
                source()
                Unit
            }
        }
    }
}
