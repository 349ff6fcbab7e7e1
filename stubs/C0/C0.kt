// Stand-ins under the names C0.*: i_2 is the navigation controller's restore function (kind 27); and Compose UI's
// focus requester under its shrunk names.
package C0

import android.content.Context
import c2.NavHostController

/** Restores a navigation controller from its saved routes. */
class i_2(private val context: Context?, private val kind: Int) : (Any) -> NavHostController? {
    override fun invoke(saved: Any): NavHostController? =
        NavHostController(context).also { controller -> (saved as List<*>).forEach { controller.navigate(it as String) } }
}

object h_2 {
    /** The "enter" focus direction. */
    @JvmField
    val w = 7
}

class o_2 {
    val requests = ArrayList<Int>()
    fun a(direction: Int) {
        requests.add(direction)
    }
}
