// Stand-in for the disposals of two Compose effects: kind 0 forgets a remembered entry and clears its
// state; kind 1 lets a saveable slot's key go from its host.
package app.disposal

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import app.slots.ComposeHost

class EffectCallback(private val first: Any?, private val second: Any?, private val third: Any?, private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        if (kind == 0) {
            (second as MutableMap<*, *>).remove((third as app.remember.RememberedValue).key)
            (first as MutableState<Any?>).value = null
        } else {
            (second as ComposeHost).slots.remove(third)
        }
    }
}
