// Stand-in for the compiled-form names of the Compose runtime (runtime.*) that the decompiled composables call:
// each member hands on to the real androidx.compose.runtime.Composer, so these functions run inside real compositions.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)
package runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ScopeUpdateScope

class Composer(@JvmField val real: androidx.compose.runtime.Composer) {
    @JvmField var reusing: Boolean = false
    val inserting: Boolean get() = real.inserting
    val skipping: Boolean get() = real.skipping
    fun skipping(): Boolean = real.skipping
    fun startRestartGroup(key: Int) { real.startRestartGroup(key) }
    fun endRestartGroup(): RestartScope? = real.endRestartGroup()?.let { RestartScope(it) }
    fun skipToGroupEnd() = real.skipToGroupEnd()
    fun startReplaceableGroup(key: Int) = real.startReplaceableGroup(key)
    /** Closes the innermost node (true) or replaceable group (false). */
    fun end(isNode: Boolean) = if (isNode) real.endNode() else real.endReplaceableGroup()
    @Suppress("UNCHECKED_CAST")
    fun consume(local: Any?): Any? = real.consume(local as CompositionLocal<Any?>)
    fun startReusableNode() = real.startReusableNode()
    fun createNode(factory: () -> Any?) = real.createNode(factory)
    fun useNode() = real.useNode()
    fun changed(value: Any?): Boolean = real.changed(value)
    fun changedInstance(value: Any?): Boolean = real.changedInstance(value)
    fun rememberedValue(): Any? = real.rememberedValue()
    fun updateRememberedValue(value: Any?) = real.updateRememberedValue(value)

    /** Runs a composable block in this composition, the way compiled code calls a composable lambda. */
    @Suppress("UNCHECKED_CAST")
    fun compose(block: @Composable () -> Unit) = (block as (androidx.compose.runtime.Composer, Int) -> Unit)(real, 1)
}

class RestartScope(private val scope: ScopeUpdateScope) {
    var block: ((Composer, Int) -> Unit)? = null
        set(value) {
            field = value
            if (value != null) scope.updateScope { composer, changed -> value(Composer(composer), changed) }
        }
}

object ComposerSentinels {
    @JvmField val empty: Any? = androidx.compose.runtime.Composer.Empty
}

object Updater {
    /** Sets a node property when the value is new (setter: a node setter, `Node.(value) -> Unit`). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun set(value: Any?, setter: Any, composer: Composer) =
        androidx.compose.runtime.Updater<Any?>(composer.real).set(value, setter as Any?.(Any?) -> Unit)
}

typealias NodeUpdater = Updater

/** The compiled form's change flags for a restart: the real runtime's. */
fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)
