// Stand-in for Compose's automatic saver (w0.l.a): it keeps a value as it is.
package w0

object l {
    @JvmField val a: k7.h_2 = k7.h_2(0, { _: androidx.compose.runtime.saveable.SaverScope, value: Any? -> value }, { value: Any -> value })
}

/** Compose's SaveableStateHolder. */
typealias g_2 = androidx.compose.runtime.saveable.SaveableStateHolder
