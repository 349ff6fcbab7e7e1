// Stand-in for the compiled-form names of Compose UI's composition locals and inspector info (U0.*): the real ones.
package U0

import androidx.compose.ui.platform.LocalContext
import platform.Locals

typealias F0_2 = androidx.compose.ui.platform.ViewConfiguration

object a0_2 {
    @JvmField val e: Any = Locals.density
    @JvmField val k: Any = Locals.layoutDirection
    @JvmField val p: Any = Locals.viewConfiguration
}

/** The view that hosts a composition. */
typealias q_2 = android.view.View

object J_2 {
    @JvmField val b: Any = LocalContext

    /** Runs [content] with the host [view]'s context provided as LocalContext. */
    @JvmStatic
    fun a(view: q_2?, content: v0.a_2?, composer: runtime.Composer, changed: Int) = composer.compose {
        androidx.compose.runtime.CompositionLocalProvider(LocalContext provides view!!.context) {
            content!!.invoke(runtime.Composer(androidx.compose.runtime.currentComposer), 0)
        }
    }
}

object p_2 {
    @JvmField val g0: androidx.compose.ui.platform.InspectorInfo.() -> Unit = androidx.compose.ui.platform.NoInspectorInfo
}
