// Stand-ins for the Compose saveable state's shrunk types: its automatic saver (w0.l.a, which keeps a value as it
// is), its registry and a saver holder.
package w0

object l {
    @JvmField val a: k7.h_2 = k7.h_2(0, { _: androidx.compose.runtime.saveable.SaverScope, value: Any? -> value }, { value: Any -> value })
}

class i_2

/** A saver: [e] saves a value within its holder. */
class a_2(@JvmField val e: Function2<*, *, *>)

class b_2(@JvmField val d: a_2) {
    @JvmField var v: Any? = null
}
