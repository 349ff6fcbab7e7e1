// Stand-in for the maps utilities' heatmap options: radius, gradient, opacity, maximum intensity, points.
package shapes

class ShapeMode(val colors: IntArray, val startPoints: FloatArray)

object ShapeDefaults {
    @JvmField val DEFAULT_MODE = ShapeMode(intArrayOf(0xFF66E100.toInt(), 0xFFFF0000.toInt()), floatArrayOf(0.2f, 1f))
}

class ShapeParams {
    var radius = 0
    var mode: ShapeMode = ShapeDefaults.DEFAULT_MODE
    var opacity = 0.0
    var scale = 0.0
    var points: ArrayList<*>? = null
}
