// Stand-in for the compiled-form names of the Compose runtime (n0.*): the composer is the wrapper over the real
// one (runtime.Composer), and the helpers hand on to the real runtime.
package n0

import androidx.compose.runtime.SideEffect

typealias ComposerImpl = runtime.Composer

/** The composer's sentinel for "nothing remembered yet". */
object Composer {
    @JvmField val Empty: Any? = androidx.compose.runtime.Composer.Empty
}

/** A state holding a ripple's alpha values. */
class X_2(@JvmField val value: Any?)

object G_2 {
    /** Runs [effect] after each successful composition (SideEffect). */
    @JvmStatic
    fun e(effect: Function0<*>, composer: ComposerImpl) = composer.compose { SideEffect { effect() } }
}

object d_2 {
    /** Sets a node property when the value is new. */
    @JvmStatic
    fun y(value: Any?, setter: Any, composer: ComposerImpl) = runtime.Updater.set(value, setter, composer)

    @JvmStatic
    fun C(flags: Int): Int = runtime.updateChangedFlags(flags)

    /** CompositionLocalProvider: [content] runs with each of [values] provided. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun b(values: Array<out i0_2>, content: Function2<*, *, *>?, composer: ComposerImpl, changed: Int) = composer.compose {
        androidx.compose.runtime.CompositionLocalProvider(*values) {
            (content as (ComposerImpl, Int) -> Unit)(ComposerImpl(androidx.compose.runtime.currentComposer), 0)
        }
    }

    /** CompositionLocalProvider of one [value]. */
    @JvmStatic
    fun a(value: i0_2?, content: v0.a_2?, composer: ComposerImpl, changed: Int) = composer.compose {
        androidx.compose.runtime.CompositionLocalProvider(value!!) { content!!.invoke(ComposerImpl(androidx.compose.runtime.currentComposer), 0) }
    }
}

typealias b0_2<T> = androidx.compose.runtime.MutableState<T>

typealias M0_2 = androidx.compose.runtime.State<*>

typealias i0_2 = androidx.compose.runtime.ProvidedValue<*>
