// Stand-ins for the Compose draw scope over a platform canvas.
package app.drawing

import android.graphics.Canvas
import android.graphics.Paint
import app.ui.AndroidPath

class DrawCanvas(@JvmField val nativeCanvas: Canvas) {
    fun drawPath(path: AndroidPath, paint: Paint) = nativeCanvas.drawPath(path.internalPath, paint)
}

class DrawContext(private val canvas: DrawCanvas) {
    fun canvas(): DrawCanvas = canvas
}

class DrawScope(private val context: DrawContext) {
    fun drawContext(): DrawContext = context
}
