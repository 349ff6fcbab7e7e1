// Stand-in for okio's end-of-central-directory record (internal to okio).
package H8

class M_2(@JvmField val c: Int, @JvmField val a: Long, @JvmField val b: Long)
