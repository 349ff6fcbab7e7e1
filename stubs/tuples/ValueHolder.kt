// Stand-in for a library's generic tuple.
package tuples

class ValueHolder(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?, @JvmField val flag: Boolean)
