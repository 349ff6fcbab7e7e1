// Stand-in for Compose UI's Android host pieces (platform.*): the configuration callbacks, the frame clock over
// the Choreographer, the view tree owners, the wrapped composition, and the merged effect disposer.
package platform

import android.content.ComponentCallbacks
import android.content.Context
import android.view.Choreographer
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

abstract class ContextCallbacks : ComponentCallbacks

class FrameScheduler {
    @JvmField val lock = Any()
    @JvmField val pendingCallbacks = ArrayList<Choreographer.FrameCallback>()
}

class ChoreographerClock(@JvmField val choreographer: Choreographer)

class ViewTreeOwners(@JvmField val lifecycleOwner: LifecycleOwner)

/** The composition that a view hosts; [original] takes its content. */
interface ContentHost {
    fun setContent(content: Any)
}

/** A view's composition: it applies its content once the lifecycle it observes is created. */
class CompositionWrapper(@JvmField val original: ContentHost) : LifecycleEventObserver {
    @JvmField var disposed = false
    @JvmField var lastContent: Any? = null
    @JvmField var addedLifecycle: Lifecycle? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE && !disposed) lastContent?.let { original.setContent(it) }
    }
}

/** The wrapper's content run inside the composition: (composer, changed). */
class WrappedContent(@JvmField val wrapper: CompositionWrapper, @JvmField val content: Any?, @JvmField val kind: Int) :
    Function2<runtime.Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: runtime.Composer, changed: Int) = (content as Function2<runtime.Composer, Int, Unit>)(composer, changed)
}

/** Undoes what an effect registered: kind picks what [first] and [second] are. */
class DisposeAction(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            0 -> (first as Context).applicationContext.unregisterComponentCallbacks(second as ComponentCallbacks)
            1 -> (first as animation.AnimationTracker).activeAnimations.remove(second)
            2 -> (first as animation.AnimationTransition).childTransitions.remove(second)
            4 -> (first as animation.AnimationTransition).animations.remove(second)
            7 -> (first as navigation.BackStackEntry).entryLifecycle.removeObserver(second as LifecycleObserver)
        }
    }
}
