// Stand-ins for the Compose graphics types that app.ui names in their decompiled form: the outline
// base (whose companion makes paints and paths), the shape and brush contracts, a packed pair of
// floats, the layer properties a block sets, and a path over the platform path with its own matrix.
package app.ui

import android.graphics.Matrix
import android.graphics.Path
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import drawing.SelectionPaint

/** The base of the outlines (RectOutline, RoundRectOutline); its companion makes paints. */
open class PathFactory {
    companion object {
        fun createPaint(): SelectionPaint = SelectionPaint()

        @JvmStatic fun newPath(): AndroidPath = AndroidPath(Path())
    }
}

/** A shape gives its outline for a packed size. */
interface Shape {
    fun createOutline(size: Long, layoutDirection: LayoutDirection, density: Density): PathFactory
}

/** A brush sets up a paint for drawing at a packed size with an alpha. */
abstract class Brush {
    abstract fun applyTo(alpha: Float, size: Long, paint: SelectionPaint)
}

/** Two floats packed in one Long: the first in the high 32 bits, the second in the low 32 bits. */
class ColorValue(val packed: Long) {
    val packedValue: Long get() = packed

    companion object {
        fun highFloat(packed: Long): Float = Float.fromBits((packed shr 32).toInt())
        fun lowFloat(packed: Long): Float = Float.fromBits(packed.toInt())
    }
}

/** The layer a node is drawn in; placing the node sizes it and applies the layer block to it. */
class GraphicsLayer {
    var size = 0L
        private set

    fun resize(size: Long) {
        this.size = size
    }
}

class GraphicsLayerScope {
    @JvmField var alpha = 1f
    @JvmField var scaleX = 1f
    @JvmField var scaleY = 1f
    @JvmField var transformOrigin = 0L
}

class AndroidPath(@JvmField val internalPath: Path) {
    val matrix: Matrix by lazy { Matrix() }
}
