// Stand-in for a shrunk library event.
package c8

class d_2(@JvmField val time: Long)
