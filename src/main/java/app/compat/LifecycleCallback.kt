package app.compat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.activity.ContentRegistry
import app.activity.HostActivity
import app.backhandler.BackDispatcherHelper
import app.navigation.RuleItem
import app.state.EntryList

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
                    // The cast is to a nullable type, so a null lifecycle reaches removeBlock as
                    // null instead of throwing.
                    mapper.removeBlock(lifecycle as MetricsUpdateBlock?)
                }
            }

            1 -> {
                val list = viewModel as EntryList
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
                        BackDispatcherHelper.dispatcherOf(lifecycle as HostActivity?)
                    // viewModel is cast only on ON_CREATE, so other events never touch it.
                    val registry = viewModel as ContentRegistry
                    // The dispatcher is assigned before register is called, so registration of the
                    // pending state already sees it.
                    registry.dispatcher = dispatcher
                    registry.register(registry.pending)
                }
            }
        }
    }
}
