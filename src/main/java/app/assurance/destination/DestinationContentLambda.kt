/*
 * Renders the back-stack entry for one destination type, chosen by kind: 0 expects a
 * PinDestination, 1 a QuickConnectDestination, and any other value an ErrorDestination. When the
 * destination is null or of another type, the activity is finished instead of drawing anything,
 * and nothing happens at all if activity is also null. entry and changed are never read.
 */
package app.assurance.destination

import android.app.Activity
import app.auth.ErrorScreen
import app.auth.SessionScreen
import app.auth.QuickConnectScreen
import c2.NavBackStackEntry
import kotlin.jvm.internal.Lambda
import n0.ComposerImpl

class DestinationContentLambda(
    @JvmField val destination: BaseDestination?,
    @JvmField val activity: Activity?,
    @JvmField val kind: Int,
) : Lambda<Unit>(3), Function3<NavBackStackEntry, ComposerImpl, Int, Unit> {

    override fun invoke(entry: NavBackStackEntry, composer: ComposerImpl, changed: Int) {
        when (kind) {
            0 -> {
                val pinDestination = destination as? PinDestination
                val pinConnect = pinDestination?.pinConnect
                if (pinDestination != null && pinConnect != null) {
                    // The two parts of PinConnect go to SessionContent as separate arguments, with
                    // flags 0.
                    SessionScreen.SessionContent(pinConnect.first, pinConnect.second, composer, 0)
                } else {
                    activity?.finish()
                }
            }
            1 -> {
                val quickConnectDestination = destination as? QuickConnectDestination
                val quickConnect = quickConnectDestination?.quickConnect
                if (quickConnectDestination != null && quickConnect != null) {
                    QuickConnectScreen.QuickConnectContent(quickConnect.value, composer, 0)
                } else {
                    activity?.finish()
                }
            }
            else -> {
                val errorDestination = destination as? ErrorDestination
                // An ErrorDestination whose error is null draws nothing and leaves the activity
                // running, unlike the other failure paths that finish it.
                if (errorDestination == null) {
                    activity?.finish()
                } else {
                    val error = errorDestination.disconnected.error
                    if (error != null) {
                        ErrorScreen.ErrorContent(error, composer, 0)
                    }
                }
            }
        }
    }
}
