// Stand-in for Compose foundation's window insets holder (insets.InsetsState): its listener and how many users it has.
package insets

import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsAnimation

class InsetsListener : WindowInsetsAnimation.Callback(DISPATCH_MODE_STOP), View.OnApplyWindowInsetsListener, View.OnAttachStateChangeListener {
    var lastInsets: WindowInsets? = null

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        lastInsets = insets
        return insets
    }

    /**
     * Animation progress passes through here without being recorded, unlike Compose foundation's
     * listener, which updates its insets holder on each frame.
     */
    override fun onProgress(insets: WindowInsets, running: MutableList<WindowInsetsAnimation>): WindowInsets = insets

    override fun onViewAttachedToWindow(view: View) = view.requestApplyInsets()

    override fun onViewDetachedFromWindow(view: View) {}
}

class InsetsState {
    @JvmField var accessCount = 0
    @JvmField val insetsListener = InsetsListener()
}
