package app.ui

import androidx.compose.ui.geometry.Rect

/**
 * Outline representing a rectangle.
 *
 * @param rect The [Rect] that represents this outline.
 */
class RectOutline(val rect: Rect) : PathFactory() {
    /**
     * Equality and hash use only rect, so outlines of equal rects compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RectOutline) return false

        if (rect != other.rect) return false

        return true
    }
    override fun hashCode(): Int {
        return rect.hashCode()
    }
}
