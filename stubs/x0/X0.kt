// Stand-ins for the Compose snapshot state observer under its shrunk names: per-callback scope maps whose
// changed state objects are handed to their callback; and a state parameter type (r_2).
package x0

/** One callback and the state objects changed for it. */
class v_2(@JvmField val a: (Any?) -> Unit) {
    @JvmField val g = X.w_2()
}

/** The observer's scope maps: [d] holds [i] of them. */
class ScopeMaps {
    @JvmField var d: Array<Any?> = arrayOfNulls(0)
    @JvmField var i = 0
}

class w_2 {
    @JvmField val f = ScopeMaps()
    @JvmField var c = false
    @JvmField var pendingChanges = 0

    companion object {
        /** True while changes are still pending; takes one. */
        @JvmStatic
        fun a(observer: w_2): Boolean = observer.pendingChanges-- > 0
    }
}

class r_2
