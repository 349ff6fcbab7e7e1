// Stand-ins for the Compose offset, padding and row/column modifiers' settings.
package app.layoutinfo

import app.layout.MeasureScope
import app.units.LayoutDirection

class ItemLayoutInfo(@JvmField val offsetProvider: (MeasureScope) -> Any?, @JvmField val rtlAware: Boolean)

class SizedLayoutInfo(@JvmField val x: Float, @JvmField val y: Float, @JvmField val rtlAware: Boolean)

class Spacing(@JvmField val startPadding: Float, @JvmField val top: Float, @JvmField val endPadding: Float) {
    /** The left padding for [direction]. */
    fun start(direction: LayoutDirection): Float = if (direction == LayoutDirection.Ltr) startPadding else endPadding
}

class PaddingLayoutInfo(@JvmField val spacing: Spacing)

enum class Orientation { Horizontal, Vertical }

/** How a child is aligned across the axis: kind 0 horizontally, else vertically. */
class SlotSpec(@JvmField val kind: Int, @JvmField val alignment: Any)

class MeasureSlot(@JvmField val slotSpec: SlotSpec?)
