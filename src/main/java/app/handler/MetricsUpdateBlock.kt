package app.handler

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import app.plugin.LaunchException
import app.resolver.PackageNameFunction

/** The Custom Tabs launcher (kind 3): opens a URL from the attached activity. */
class MetricsUpdateBlock(val kind: Int) {
    private var activity: Activity? = null

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    /** Opens [url] in a Custom Tab of Chrome when Chrome is there, else of the first other browser. */
    fun launch(url: String) {
        val activity = activity ?: throw LaunchException("Launching a Custom Tab requires a foreground activity.")
        val browsers = activity.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_VIEW, Uri.parse("http://")).addCategory(Intent.CATEGORY_BROWSABLE), 0)
        val packages = browsers.map { PackageNameFunction.packageNameMapper(it) as String }
        val others = packages.filter { PackageNameFunction.packageFilter(it) as Boolean }
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.intent.setPackage(packages.firstOrNull { it !in others } ?: others.firstOrNull())
        try {
            customTabsIntent.launchUrl(activity, Uri.parse(url))
        } catch (e: ActivityNotFoundException) {
            throw LaunchException(e.message)
        }
    }
}
