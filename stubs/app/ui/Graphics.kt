// Stand-ins for the Compose UI graphics types the callbacks use: the layer properties a block sets, a
// packed transform origin, and a path over the platform path with its own transform matrix.
package app.ui

import android.graphics.Matrix
import android.graphics.Path

class GraphicsLayerScope {
    @JvmField var alpha = 1f
    @JvmField var scaleX = 1f
    @JvmField var scaleY = 1f
    @JvmField var transformOrigin = 0L
}

class ColorValue(@JvmField val packedValue: Long)

class AndroidPath(@JvmField val internalPath: Path) {
    val matrix: Matrix by lazy { Matrix() }
}

object PathFactory {
    @JvmStatic fun newPath(): AndroidPath = AndroidPath(Path())
}
