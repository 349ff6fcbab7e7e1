// Stand-ins for a shrunk library's timed source: its clock and the reader of an event's time.
package k8

class h_2(@JvmField val e: Any, private val now: Long) {
    fun c(): Long = now
}

class d_2(@JvmField val h: h_2)
