// Stand-in for a shrunk Compose UI layout holder: its optional coordinates, whose G() is the packed size.
package h0

class g_2(private val size: Long) {
    fun G(): Long = size
}

class h_2(private val coordinates: g_2?) {
    fun c(): g_2? = coordinates
}
