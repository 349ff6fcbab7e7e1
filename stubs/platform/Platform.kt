// Stand-ins for Compose UI's Android host view (hover re-send) and a cached value holder.
package platform

import android.content.Context
import android.view.MotionEvent
import android.view.View

class HostView(context: Context) : View(context) {
    @JvmField var lastMotionEvent: MotionEvent? = null
    @JvmField var lastEventTime = 0L
    @JvmField var resends = 0
    @JvmField val resendRunnable = Runnable { resends++ }
}

class CachedValueHolder(@JvmField var cached: Any?)
