// Stand-in for the maps plugin's error type and heatmap options sink, which no registry serves.
package io.flutter.plugins.googlemaps

class z_2(val details: Any?, val code: String?, override val message: String?) : Throwable(message)

/** The maps plugin's heatmap options sink: radius, points, maximum intensity, opacity and gradient. */
interface t_2 {
    fun setRadius(radius: Int)
    fun setWeightedData(points: ArrayList<*>)
    fun setMaxIntensity(maxIntensity: Double)
    fun setOpacity(opacity: Double)
    fun s(mode: shapes.ShapeMode)
}
