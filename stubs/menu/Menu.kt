// Stand-ins for the appcompat menu builder and its callback (no registry serves these shrunk names).
package menu

import android.view.MenuItem

class MenuBuilder

interface MenuPresenter {
    fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean
    fun prepareMenu(menu: MenuBuilder)
}
