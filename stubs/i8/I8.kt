// Stand-in for a shrunk library wrapper that holds one value.
package i8

class a_2(@JvmField val a: Any?)
