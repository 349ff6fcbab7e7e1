/*
 * Draws StatusContent with flags 0 for any back-stack entry, ignoring entry and changed. INSTANCE
 * is one shared object with arity 3, matching the three invoke parameters.
 */
package app.assurance.destination

import app.auth.StatusScreen
import c2.NavBackStackEntry
import kotlin.jvm.internal.Lambda
import n0.ComposerImpl

class PlaceholderLambda(arity: Int) : Lambda<Unit>(arity), Function3<NavBackStackEntry, ComposerImpl, Int, Unit> {

    override fun invoke(entry: NavBackStackEntry, composer: ComposerImpl, changed: Int) {
        StatusScreen.StatusContent(0, composer)
    }

    companion object {
        @JvmField
        val INSTANCE = PlaceholderLambda(3)
    }
}
