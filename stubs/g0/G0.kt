// Stand-in for compiled-form names of Compose foundation's lazy layout (g0.*): a cached item content, a saveable
// state holder's holder, and a content lambda that hands on its stored flags.
package g0

import runtime.Composer

/** A cached item: [c] holds the item's content [Item.v]. */
class f_2(@JvmField val c: Item) {
    class Item(@JvmField val v: Any?)
}

/** Holds the saveable state holder that wraps the items' state, [b]. */
class E_2(@JvmField val b: runtime.MutableValueState)

/** Runs [content] with the flags it was given, whatever flags it is called with. */
class F_2(private val content: v0.a_2?, private val changedFlag: Int, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = content!!.invoke(composer, changedFlag)
}
