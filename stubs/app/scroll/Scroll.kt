// Stand-ins for the Compose scrollable state and the bring-into-view node's settings.
package app.scroll

fun interface ScrollableState {
    /** Scrolls by [delta] pixels; returns the pixels consumed. */
    fun scrollBy(delta: Float): Float
}

class ScrollingState(@JvmField val reverseDirection: Boolean)
