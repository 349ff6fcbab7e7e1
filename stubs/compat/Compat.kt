// Stand-in for androidx.core's and navigation's small compat helpers (compat.*): a view's insets listeners and
// a back stack entry's lifecycle observer.
package compat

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
class EntryObserver(private val kind: Int, private val holder: saveable.SaveableHolder, private val entry: navigation.BackStackEntry) :
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) holder.removeState(entry.id)
    }
}
