// Stand-in for a shrunk version triple (major, minor, patch).
package w2

class l(@JvmField val d: Int, @JvmField val e: Int, @JvmField val i: Int)
