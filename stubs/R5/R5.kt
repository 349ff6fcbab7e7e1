// Stand-in for a shrunk library holder of a coroutine context element.
package R5

class f_2(@JvmField val e: Any?)
