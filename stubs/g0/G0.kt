// Stand-ins for the Compose pager's shrunk state: the current page and its offset (in 1/100000 of a page).
package g0

class v_2(private val page: Float, private val offset: Int) {
    fun b(): Float = page
    fun c(): Int = offset
}

class w_2(@JvmField val a: v_2, private val scrolling: Boolean) {
    fun c(): Boolean = scrolling
}

class x_2(@JvmField val a: w_2)

/** A saveable holder built from a registry and its restored values. */
class E_2(@JvmField val a: w0.i_2, @JvmField val b: Map<String, List<Any?>>)
