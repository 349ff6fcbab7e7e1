// Stand-in for the compiled-form names of the Compose runtime (n0.*): the composer is the wrapper over the real
// one (runtime.Composer), and the helpers hand on to the real runtime; and its shrunk internals that the merged
// lambdas read.
package n0

import androidx.compose.runtime.SideEffect

typealias ComposerImpl = runtime.Composer

/** The composer's sentinel for "nothing remembered yet". */
object Composer {
    @JvmField val Empty: Any? = androidx.compose.runtime.Composer.Empty
}

object d_2 {
    /** CompositionLocalProvider: [content] runs with each of [values] provided. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun b(values: Array<out androidx.compose.runtime.ProvidedValue<*>>, content: Function2<*, *, *>?, composer: ComposerImpl, changed: Int) = composer.compose {
        androidx.compose.runtime.CompositionLocalProvider(*values) {
            (content as (ComposerImpl, Int) -> Unit)(ComposerImpl(androidx.compose.runtime.currentComposer), 0)
        }
    }

    /** CompositionLocalProvider of one [value]. */
    @JvmStatic
    fun a(value: androidx.compose.runtime.ProvidedValue<*>?, content: lambdas.ComposableLambda?, composer: ComposerImpl, changed: Int) = composer.compose {
        androidx.compose.runtime.CompositionLocalProvider(value!!) { content!!.invoke(ComposerImpl(androidx.compose.runtime.currentComposer), 0) }
    }
}

/** A mutable state holder (such as a ripple's alpha values). */
open class X_2(@JvmField var value: Any?)

/** A movable-content reference: its content and optional extra key. */
class N_2(@JvmField val a: Any, @JvmField val b: Any?)

/** The references to group. */
class e0_2(@JvmField val a: List<*>)

/** A key made of two objects. */
data class M_2(@JvmField val a: Any?, @JvmField val b: Any?)

/** The grouped references, keyed by content. */
class W_2(@JvmField val a: X.s_2)

/** The recomposer's states, in order. */
enum class l0_2 { ShutDown, ShuttingDown, Inactive, InactivePendingWork, Idle, PendingWork }

/** The recomposer: its lock, its state, its close cause and its awaiting frame-clock caller. */
class s0_2 {
    @JvmField val b = Any()
    @JvmField val q = X_2(l0_2.Idle)
    @JvmField var d: Throwable? = null
    @JvmField var awaiter: z9.g_2? = null

    /** Takes the caller waiting for work, if any. */
    fun x(): z9.g_2? = awaiter.also { awaiter = null }
}

/** Receives each element handed to it. */
fun interface u_2 {
    fun A(element: Any?)
}

/**
 * DisposableEffect in compiled form (R8 dropped its changed flags): the effect runs once the composition
 * remembers it, again when [key] changes, and its result is disposed when it leaves.
 */
object G_2 {
    /** Runs [effect] after each successful composition (SideEffect). */
    @JvmStatic
    fun e(effect: Function0<*>, composer: ComposerImpl) = composer.compose { SideEffect { effect() } }

    @JvmStatic
    fun a(key: Any?, effect: kotlin.jvm.functions.Function1<*, *>, composer: androidx.compose.runtime.Composer) {
        composer.startReplaceableGroup(-1371986847)
        val invalid = composer.changed(key)
        val remembered = composer.rememberedValue()
        if (invalid || remembered === androidx.compose.runtime.Composer.Empty) {
            @Suppress("UNCHECKED_CAST")
            composer.updateRememberedValue(Effect(effect as (androidx.compose.runtime.DisposableEffectScope) -> Any?))
        }
        composer.endReplaceableGroup()
    }

    private class Effect(private val effect: (androidx.compose.runtime.DisposableEffectScope) -> Any?) :
        androidx.compose.runtime.RememberObserver {
        private var result: androidx.compose.runtime.DisposableEffectResult? = null

        override fun onRemembered() {
            result = effect(androidx.compose.runtime.DisposableEffectScope()) as androidx.compose.runtime.DisposableEffectResult
        }

        override fun onForgotten() {
            result?.dispose()
            result = null
        }

        override fun onAbandoned() {}
    }
}
