// Stand-ins for shrunk library holders that SwitchFunction0 reads: a boolean callback and two lazily read values.
package g8

class e_2(@JvmField val c: (Boolean) -> Unit)

class c_2(@JvmField val f: Any?)

class k_2(@JvmField val c: Any?)
