// Stand-in for a shrunk size holder (packed width and height).
package m1

class i_2(@JvmField val a: Long)
