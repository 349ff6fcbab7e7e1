package app.ui

import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Path

/**
 * Outline representing a rectangle with rounded corners.
 *
 * @param roundRect The [RoundRect] that represents this outline.
 */
class RoundRectOutline(val roundRect: RoundRect): PathFactory() {
    /**
     * The [Path] created from the [roundRect], or null if all corners
     * share the same x radius and the same y radius.
     */
    val path: Path? = if (
        (
            roundRect.topLeftCornerRadius.x ==
                roundRect.topRightCornerRadius.x &&
                roundRect.topRightCornerRadius.x ==
                roundRect.bottomRightCornerRadius.x &&
                roundRect.bottomRightCornerRadius.x ==
                roundRect.bottomLeftCornerRadius.x
            ) &&
        (
            roundRect.topLeftCornerRadius.y ==
                roundRect.topRightCornerRadius.y &&
                roundRect.topRightCornerRadius.y ==
                roundRect.bottomRightCornerRadius.y &&
                roundRect.bottomRightCornerRadius.y ==
                roundRect.bottomLeftCornerRadius.y
            )) {
        // Radii x 8, 8, 8, 8 and y 4, 4, 4, 4 give null; if any one corner differs, a path is
        // built.
        null
    } else {
        // Corners differ, so build a path that represents the round rect explicitly
        Path().apply {
            addRoundRect(roundRect)
        }
    }

    /**
     * Only roundRect is compared, since path is derived from it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoundRectOutline) return false

        if (roundRect != other.roundRect) return false

        return true
    }

    /**
     * Hashes only roundRect, matching equals.
     */
    override fun hashCode(): Int {
        return roundRect.hashCode()
    }

}
