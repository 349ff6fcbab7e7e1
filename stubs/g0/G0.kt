// Stand-ins for the Compose pager's shrunk state: the current page and its offset (in 1/100000 of a page);
// and Compose foundation's lazy layout: a cached item content, the saveable state holder, a content lambda.
package g0

class v_2(private val page: Float, private val offset: Int) {
    fun b(): Float = page
    fun c(): Int = offset
}

class w_2(@JvmField val a: v_2, private val scrolling: Boolean) {
    fun c(): Boolean = scrolling
}

class x_2(@JvmField val a: w_2)

/**
 * The lazy layout's saveable state holder, built from a registry and its restored values; [b] holds the
 * saveable state holder that wraps the items' state.
 */
class E_2(@JvmField val a: w0.i_2?, @JvmField val restored: Map<String, List<Any?>>) {
    @JvmField val b = runtime.MutableValueState(androidx.compose.runtime.mutableStateOf(null))
}


/** A cached item: [c] holds the item's content [Item.v]. */
class f_2(@JvmField val c: Item) {
    class Item(@JvmField val v: Any?)
}


/** Runs [content] with the flags it was given, whatever flags it is called with. */
class F_2(private val content: lambdas.ComposableLambda?, private val changedFlag: Int, private val kind: Int) : (runtime.Composer, Int) -> Unit {
    override fun invoke(composer: runtime.Composer, changed: Int) = content!!.invoke(composer, changedFlag)
}
