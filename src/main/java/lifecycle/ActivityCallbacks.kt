/*
 * Records each resumed activity's simple class name in the view-context manager and clears it on
 * pause; the other lifecycle events are ignored.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.viewcontext.ViewContextManager

/** The agent's activity lifecycle callbacks: they keep the view context on the resumed activity. */
class ActivityCallbacks(
    val application: Application,
    private val viewContextManager: ViewContextManager,
) : Application.ActivityLifecycleCallbacks {
    /**
     * Guards register, so a second call does not add these callbacks to the application twice.
     */
    var registered = false

    fun register() {
        if (!registered) {
            application.registerActivityLifecycleCallbacks(this)
            registered = true
        }
    }

    override fun onActivityResumed(activity: Activity) {
        viewContextManager.viewContext = activity.javaClass.simpleName
    }

    /**
     * A pause comes before the next resume, so moving from A to B leaves "A", then null, then "B".
     */
    override fun onActivityPaused(activity: Activity) {
        viewContextManager.viewContext = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
