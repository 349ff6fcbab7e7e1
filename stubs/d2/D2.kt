// Stand-in for navigation-compose's controller saver and initializer (d2.*), over the c2 navigation stand-in, and
// its shrunk dialog navigator: its state marks an entry's transition done.
package d2

import android.content.Context
import androidx.compose.runtime.saveable.SaverScope
import c2.NavHostController

object k_2 {
    /** Saves a controller as its back stack of routes. */
    @JvmField val d: SaverScope.(NavHostController) -> Any? = { controller -> ArrayList(controller.backStack.map { it.route }) }
}

/** Creates a navigation controller for [context]. */
class l(private val context: Context?, private val kind: Int) : () -> NavHostController {
    override fun invoke(): NavHostController = NavHostController(context)
}

class h_2 {
    val completed = ArrayList<c2.i_2>()
    fun c(entry: c2.i_2, popping: Boolean) {
        completed.add(entry)
    }
}

class i_2(private val state: h_2) {
    fun b(): h_2 = state
}
