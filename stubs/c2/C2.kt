// Stand-in for the navigation library (c2.*), which no registry serves for this host: a controller keeps a back
// stack of routes, and the host shows the current route's content from the graph it is given; and
// navigation-compose's shrunk types: a back-stack entry and the owner that pops it.
package c2

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateListOf
import runtime.Composer

class Navigator

class NavigatorProvider {
    val navigators = mutableListOf<Navigator>()

    fun a(navigator: Navigator) {
        navigators.add(navigator)
    }
}

class NavBackStackEntry(val route: String)

class NavHostController(val context: Context?) {
    @JvmField val u = NavigatorProvider()
    val backStack = mutableStateListOf<NavBackStackEntry>()

    val currentRoute: String? get() = backStack.lastOrNull()?.route

    /** Puts [route] on top of the back stack, unless it is there already. */
    fun navigate(route: String) {
        if (currentRoute != route) backStack.add(NavBackStackEntry(route))
    }
}

/** The routes of a navigation graph, each with its content `(entry, composer, changed)`. */
class NavGraphBuilder {
    val routes = LinkedHashMap<String, Function3<NavBackStackEntry, Composer, Int, Unit>>()

    fun composable(route: String, content: Function3<NavBackStackEntry, Composer, Int, Unit>) {
        routes[route] = content
    }
}

/** Shows the content of the controller's current route, [startRoute] while the back stack is empty. */
@Composable
fun NavHost(navController: NavHostController, startRoute: String, builder: NavGraphBuilder.() -> Unit) {
    if (navController.backStack.isEmpty()) navController.navigate(startRoute)
    val entry = navController.backStack.last()
    val content = NavGraphBuilder().apply(builder).routes[entry.route] ?: throw IllegalArgumentException("No destination for route ${entry.route}")
    content(entry, Composer(currentComposer), 0)
}

class i_2(@JvmField val id: String)

class l {
    @JvmField val backStack = ArrayList<i_2>()
    fun d(entry: i_2) {
        backStack.remove(entry)
    }
}
