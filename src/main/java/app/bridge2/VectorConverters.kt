/*
 * Stateless function objects for converting values. They are identity functions for Boolean, any
 * value and IntOffset, a scope function that does nothing, and a pair that moves between
 * ColorValue's packed long and a two-float AnimationVector2D.
 */
package app.bridge2

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector2D as Vector2
import app.ui.ColorValue
import kotlin.jvm.functions.Function1
import androidx.compose.ui.unit.IntOffset

object VectorConverters {
    val booleanConverter: Function1<Boolean, Boolean> =
        object : Function1<Boolean, Boolean> {
            override fun invoke(value: Boolean): Boolean {
                return value
            }
        }

    val identityConverter: Function1<Any?, Any?> =
        object : Function1<Any?, Any?> {
            override fun invoke(value: Any?): Any? {
                return value
            }
        }

    val offsetConverter: Function1<ColorValue, Vector2> =
        object : Function1<ColorValue, Vector2> {
            override fun invoke(color: ColorValue): Vector2 {
                // Reads both floats from the packed long through ColorValue's helpers, with
                // highFloat becoming v1 and lowFloat becoming v2.
                val packed = color.packed
                return Vector2(ColorValue.highFloat(packed), ColorValue.lowFloat(packed))
            }
        }

    // Packs both floats' bits into one long: first in the high half, second in the low half
    val sizeConverter: Function1<Vector2, ColorValue> =
        object : Function1<Vector2, ColorValue> {
            override fun invoke(p: Vector2): ColorValue {
                // The mask is needed because toLong sign-extends. For v2 = -1f, whose bits are
                // 0xBF800000, the upper 32 bits would otherwise all be set and overwrite v1's
                // half.
                val v = (java.lang.Float.floatToIntBits(p.v1).toLong() shl 32) or
                        (java.lang.Float.floatToIntBits(p.v2).toLong() and 0xffffffffL)
                return ColorValue(v)
            }
        }

    val intOffsetConverter: Function1<IntOffset, IntOffset> =
        object : Function1<IntOffset, IntOffset> {
            override operator fun invoke(p: IntOffset): IntOffset {
                val packed = p.packedValue
                // Rebuilding from packedValue yields an equal IntOffset, so this converter acts as
                // identity.
                return IntOffset(packed)
            }
        }

    // Ignores the scope and always yields the default result.
    val unitConverter: Function1<AnimationScope<*, *>, Unit> =
        object : Function1<AnimationScope<*, *>, Unit> {
            override fun invoke(p: AnimationScope<*, *>): Unit {
                return Unit
            }
        }
}
