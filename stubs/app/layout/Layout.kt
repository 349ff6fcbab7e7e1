// Stand-ins for the Compose layout types the placement callbacks use: a measured child, the scope that
// places children in a parent of a given width and direction, the measure scope and a measurable.
package app.layout

import androidx.compose.runtime.DisposableEffectResult
import app.lazylist.ScrollHandle
import androidx.compose.runtime.MutableState
import app.units.Density
import app.units.LayoutDirection

class Placeable(@JvmField val width: Int, @JvmField val height: Int) {
    @JvmField var x = 0
    @JvmField var y = 0
    @JvmField var withLayer = false
}

class Placement(@JvmField val parentWidth: Int, @JvmField val layoutDirection: LayoutDirection) {
    companion object {
        @JvmStatic
        fun place(scope: Placement, placeable: Placeable, x: Int, y: Int) {
            placeable.x = x
            placeable.y = y
        }

        /** Mirrors [x] in a right-to-left parent. */
        @JvmStatic
        fun placeRelative(scope: Placement, placeable: Placeable, x: Int, y: Int) =
            place(scope, placeable, if (scope.layoutDirection == LayoutDirection.Rtl) scope.parentWidth - placeable.width - x else x, y)

        @JvmStatic
        fun placeWithLayer(scope: Placement, placeable: Placeable, x: Int, y: Int, layerBlock: Any?, mask: Int) {
            place(scope, placeable, x, y)
            placeable.withLayer = true
        }

        @JvmStatic
        fun placeRelativeWithLayer(scope: Placement, placeable: Placeable, x: Int, y: Int) {
            placeRelative(scope, placeable, x, y)
            placeable.withLayer = true
        }
    }
}

open class MeasureScope(override val density: Float, @JvmField val layoutDirection: LayoutDirection) : Density

fun interface LayoutMeasurable {
    fun parentData(): Any?
}

/** Stops the started handle held in [state] and forgets it. */
class ObserverHandle(private val state: MutableState<Any?>, private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        (state.value as ScrollHandle?)?.stop()
        state.value = null
    }
}

// Stand-ins for a layout host of an unidentified library, over a state or a node: it shows its content.
class HostState

class HostPolicy

@androidx.compose.runtime.Composable
fun LayoutHost(state: HostState, policy: HostPolicy, content: @androidx.compose.runtime.Composable () -> Unit) = content()

@androidx.compose.runtime.Composable
fun LayoutHost(node: app.node.HostNode, policy: HostPolicy, content: @androidx.compose.runtime.Composable () -> Unit) = content()
