// Stand-in for the back-handler effect's disposal (kind 4): its callback is removed.
package app.effects

import androidx.compose.runtime.DisposableEffectResult
import app.providers.ContentProvider

class EffectResult(private val provider: ContentProvider, private val kind: Int) : DisposableEffectResult {
    override fun dispose() = provider.remove()
}
