// Stand-in for the fragment library (no registry serves it as a jar): a served ComponentActivity that owns a fragment
// manager (Flutter's activity extends it), fragments found by tag, the back-stack record
// that adds them, and the fragment under the name the code uses (`H_2`: it prints as its class and id).
package androidx.fragment.app

open class H_2(val id: Int) {
    override fun toString() = "${javaClass.simpleName}{$id}"
}

open class FragmentActivity : androidx.activity.ComponentActivity() {
    val supportFragmentManager = FragmentManager(this)
}

open class Fragment {
    var activity: FragmentActivity? = null
        internal set

    fun getString(resId: Int): String = activity!!.getString(resId)
}

class FragmentManager(private val host: FragmentActivity) {
    private val added = LinkedHashMap<String, Fragment>()
    internal val pending = ArrayList<Pair<String, Fragment>>()
    private var stateSaved = false

    fun isStateSaved(): Boolean = stateSaved || host.isFinishing

    fun findFragmentByTag(tag: String): Fragment? = added[tag]

    /** Runs the pending transactions now. */
    fun z(allowStateLoss: Boolean): Boolean {
        val any = pending.isNotEmpty()
        for ((tag, fragment) in pending) {
            fragment.activity = host
            added[tag] = fragment
        }
        pending.clear()
        return any
    }

    /** Runs any transactions still pending. */
    fun D() {
        z(true)
    }
}

/** A transaction: add a fragment under a tag, then commit. */
class a_2(private val manager: FragmentManager) {
    private val ops = ArrayList<Pair<String, Fragment>>()

    fun f(containerId: Int, fragment: Fragment, tag: String) {
        ops.add(tag to fragment)
    }

    fun e(allowStateLoss: Boolean, now: Boolean): Int {
        manager.pending.addAll(ops)
        ops.clear()
        return -1
    }
}

/** A menu provider entry; [a] prepares the menu. */
class a0_2(@JvmField val a: MenuProviderCallback)

fun interface MenuProviderCallback {
    fun t(menu: menu.MenuBuilder)
}
