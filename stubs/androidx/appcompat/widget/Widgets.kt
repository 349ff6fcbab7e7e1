// Stand-ins for appcompat's toolbar and action menu view under the shrunk field names that the menu
// callbacks read (the served appcompat AAR keeps these fields private).
package androidx.appcompat.widget

import android.view.MenuItem
import menu.MenuPresenter

/** The overflow menu presenter. */
class ActionMenuPresenter(@JvmField var overflowShowing: Boolean = false) {
    fun isOverflowMenuShowing(): Boolean = overflowShowing
}

class ActionMenuView {
    @JvmField var u0: Any? = null
    @JvmField var p0: MenuPresenter? = null
    @JvmField var n0: ActionMenuPresenter? = null
}

/** The toolbar's menu host: its item handler and the menu providers. */
class MenuHost(@JvmField val menuProviders: MutableList<Any> = ArrayList(), private val handler: (MenuItem) -> Boolean = { false }) {
    fun onMenuItemSelected(item: MenuItem): Boolean = handler(item)
}

class Toolbar {
    @JvmField var A0 = MenuHost()
    @JvmField var C0: Any? = null
    @JvmField var I0: MenuPresenter? = null
    @JvmField val d = ActionMenuView()
}
