// Stand-in for androidx.core's and navigation's small compat helpers (compat.*): a view's insets listeners and
// a back stack entry's lifecycle observer; the web view library's provider wrapper for a context, and the barcode
// library's logging task, which no registry serves.
package compat

import barcode.ScanLogger
import android.view.View
import android.view.WindowInsetsAnimation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

object InsetsListenerHelper {
    @JvmStatic
    fun setApplyListener(view: View, listener: View.OnApplyWindowInsetsListener) = view.setOnApplyWindowInsetsListener(listener)
}

object ViewInsetsHelper {
    @JvmStatic
    fun setAnimationCallback(view: View, callback: WindowInsetsAnimation.Callback) = view.setWindowInsetsAnimationCallback(callback)
}

/** Drops an entry's saved state from the holder once the entry is destroyed. */
class EntryObserver(private val kind: Int, private val holder: androidx.compose.runtime.saveable.SaveableStateHolder, private val entry: navigation.BackStackEntry) :
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) holder.removeState(entry.id)
    }
}

class WebViewProviderCompat(@JvmField val context: android.content.Context)

class LoggingRunnable(
    private val logger: ScanLogger,
    private val payload: Any?,
    private val name: Any?,
    private val sessionKey: Long,
    private val kind: Int,
) : Runnable {
    override fun run() = logger.log(payload, name, sessionKey)
}
