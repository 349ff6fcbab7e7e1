// Stand-in for navigation-compose's NavGraphBuilder.composable (navhost.*): it adds a route with its content.
package navhost

import c2.NavBackStackEntry
import c2.NavGraphBuilder
import runtime.Composer

object NavExtensions {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun addScreen(builder: NavGraphBuilder, route: String, content: Any) =
        builder.composable(route, content as Function3<NavBackStackEntry, Composer, Int, Unit>)
}
