package activityui

import android.app.Activity
import c2.NavBackStackEntry
import kotlin.jvm.internal.Lambda
import runtime.Composer

/**
 * A route body that acts on the activity instead of drawing: kind 1 finishes it (the "Unknown" route).
 */
class ActivityContent(
    @JvmField val activity: Activity?,
    @JvmField val kind: Int,
) : Lambda<Unit>(3), Function3<NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(entry: NavBackStackEntry, composer: Composer, changed: Int) {
        activity?.finish()
    }
}
