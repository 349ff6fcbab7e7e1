package app.compat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import android.app.Activity as HostActivity
import androidx.activity.OnBackPressedDispatcher as ContentRegistry
import androidx.core.view.MenuHostHelper as MetricsMapper
import androidx.core.view.MenuProvider as MetricsUpdateBlock
import app.rules.model.RuleItem

/**
 * Lifecycle observer whose behaviour is chosen by [callback]: 0 removes an update block on destroy,
 * 1 keeps an entry in a list while started, any other value hands the back dispatcher to a registry on create.
 */
class LifecycleCallback(
    @JvmField val callback: Int,
    @JvmField val viewModel: Any?,
    @JvmField val lifecycle: Any?
) : LifecycleEventObserver {

    /**
     * Called when the lifecycle state of the lifecycleOwner changes.
     * @param event The lifecycle event that occurred.
     */
    override fun onStateChanged(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
        // Each branch casts viewModel and lifecycle to its own types, so a mismatched pair throws
        // ClassCastException on the first event the branch handles, not at construction.
        when (callback) {
            0 -> {
                val mapper = viewModel as MetricsMapper
                // If the event is ON_DESTROY, remove the lifecycle update block.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    mapper.removeMenuProvider(lifecycle as MetricsUpdateBlock)
                }
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val list = viewModel as MutableList<RuleItem>
                val entry = lifecycle as RuleItem
                // If the event is ON_START and the entry is not already in the list, add it to the list.
                if (event == Lifecycle.Event.ON_START && !list.contains(entry)) {
                    list.add(entry)
                }
                // If the event is ON_STOP, remove the entry from the list.
                if (event == Lifecycle.Event.ON_STOP) {
                    list.remove(entry)
                }
            }

            else -> {
                // If the event is ON_CREATE, hand the activity's back dispatcher to the registry and register its pending state.
                if (event == Lifecycle.Event.ON_CREATE) {
                    val dispatcher =
                        (lifecycle as HostActivity).onBackInvokedDispatcher
                    // viewModel is cast only on ON_CREATE, so other events never touch it.
                    val registry = viewModel as ContentRegistry
                    // Enabled callbacks are registered on the new dispatcher at once.
                    registry.setOnBackInvokedDispatcher(dispatcher)
                }
            }
        }
    }
}
