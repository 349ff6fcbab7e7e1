// Stand-in for the maps SDK's marker.
package mapmodel

class Marker(@JvmField val id: String)
