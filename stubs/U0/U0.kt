// Stand-in for the compiled-form names of Compose UI's composition locals and inspector info (U0.*): the real ones;
// and its accessibility delegate under its shrunk names: scroll ranges, the node's last scroll positions, and the
// delegate that builds and sends accessibility events (it keeps the sent events).
package U0

import android.view.accessibility.AccessibilityEvent
import androidx.compose.ui.platform.LocalContext
import platform.Locals

object a0_2 {
    @JvmField val e: Any = Locals.density
    @JvmField val k: Any = Locals.layoutDirection
    @JvmField val p: Any = Locals.viewConfiguration
}

object J_2 {
    @JvmField val b: Any = LocalContext

    /** Runs [content] with the host [view]'s context provided as LocalContext. */
    @JvmStatic
    fun a(view: android.view.View?, content: lambdas.ComposableLambda?, composer: runtime.Composer, changed: Int) = composer.compose {
        androidx.compose.runtime.CompositionLocalProvider(LocalContext provides view!!.context) {
            content!!.invoke(runtime.Composer(androidx.compose.runtime.currentComposer), 0)
        }
    }
}

object p_2 {
    @JvmField val g0: androidx.compose.ui.platform.InspectorInfo.() -> Unit = androidx.compose.ui.platform.NoInspectorInfo
}

/** A scroll axis: its value and its maximum. */
class j_2(@JvmField val a: () -> Float, @JvmField val b: () -> Float)

class y0_2(@JvmField val d: Any, @JvmField val w: j_2?, @JvmField val W: j_2?) {
    @JvmField var i: Float? = null
    @JvmField var v: Float? = null
}

class C_2 {
    val sent = ArrayList<AccessibilityEvent>()
    private val ids = HashMap<Any, Int>()

    fun s(node: Any): Int = ids.getOrPut(node) { ids.size + 1 }

    fun h(id: Int, eventType: Int): AccessibilityEvent {
        val event = AccessibilityEvent.obtain(eventType)
        event.className = "android.view.View"
        event.contentDescription = id.toString()
        return event
    }

    fun t(event: AccessibilityEvent): Boolean = sent.add(event)

    companion object {
        @JvmStatic
        fun v(delegate: C_2, id: Int, eventType: Int, contentChangeType: Int, unused: Int) {
            val event = delegate.h(id, eventType)
            event.contentChangeTypes = contentChangeType
            delegate.t(event)
        }
    }
}

object v_2 {
    @JvmStatic
    fun a(event: AccessibilityEvent, deltaX: Int, deltaY: Int) {
        event.scrollDeltaX = deltaX
        event.scrollDeltaY = deltaY
    }
}
