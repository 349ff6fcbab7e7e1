// Stand-in for the navigation host's effect disposal (kind 6): each visible entry's transition completes.
package app.delegates

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import app.selection.RuleItem
import app.selection.SelectionManager

class Delegate(private val kind: Int, private val entries: State<Any?>, private val manager: SelectionManager) : DisposableEffectResult {
    override fun dispose() {
        @Suppress("UNCHECKED_CAST")
        for (entry in entries.value as Set<RuleItem>) manager.tracker().complete(entry)
    }
}
