// Stand-in for a library's activity watcher, which no registry serves: it keeps the resumed activity.
package activity

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityWatcher : Application.ActivityLifecycleCallbacks {
    @JvmField var resumed: Activity? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) { resumed = activity }
    override fun onActivityPaused(activity: Activity) { if (resumed === activity) resumed = null }
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
