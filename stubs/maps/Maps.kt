// Stand-ins for the maps plugin's marker controller and its click handler.
package maps

fun interface MarkerFilter {
    fun b(markerId: Any?): Boolean
}

class ClickHandler(@JvmField val j0: MarkerFilter)

class MarkerManager {
    @JvmField val controllers = HashMap<mapmodel.Marker, Any>()
}

class MapController(@JvmField val clickHandler: ClickHandler?) {
    @JvmField val markerManager = MarkerManager()
}
