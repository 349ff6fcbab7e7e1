// Stand-in for a shrunk library source that holds its processor.
package z2

class b_2(@JvmField val e: Any)
