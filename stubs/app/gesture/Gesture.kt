// Stand-in for the session screens' drag end callback, which no registry serves.
package app.gesture

import androidx.compose.ui.geometry.Offset

fun interface DragFinishedHandler {
    fun invoke(offset: Offset)
}
