// Stand-in for a shrunk Compose state holder with a boolean flag.
package m0

class a_2(@JvmField val Y: n0.X_2)
