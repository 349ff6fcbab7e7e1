// Stand-ins for the Compose saveable state's shrunk types: its registry and a saver holder.
package w0

class i_2

/** A saver: [e] saves a value within its holder. */
class a_2(@JvmField val e: Function2<*, *, *>)

class b_2(@JvmField val d: a_2) {
    @JvmField var v: Any? = null
}
