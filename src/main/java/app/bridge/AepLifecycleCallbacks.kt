/*
 * Forwards Android activity lifecycle events to the AEP SDK: each pause calls lifecyclePause, and
 * each resume first hands the activity's application to MobileCore, then calls lifecycleStart with
 * a null argument. The other callbacks do nothing.
 */
package app.bridge

import aep.AepSdk
import android.app.Activity
import android.app.Application
import android.os.Bundle
import core.MobileCore
import logging.Logger2

class AepLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {
        AepSdk.lifecyclePause()
    }

    override fun onActivityResumed(activity: Activity) {
        val application = activity.application
        if (application == null) {
            Logger2.log("MobileCore", "MobileCore", "setApplication failed - application is null")
        } else {
            MobileCore.shared.setApplication(application)
        }
        // Runs even when the application was null, so the start is still reported after the logged
        // failure.
        AepSdk.lifecycleStart(null)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
}
