// Stand-in for the compiled forms of Compose material's MaterialTheme and Surface (N5.*): the real ones; and
// small shrunk library helpers.
package N5

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import runtime.Composer

object B4_2 {
    /** MaterialTheme with its default colours, typography and shapes around [content]. */
    @JvmStatic
    fun a(colors: Any?, typography: Any?, shapes: Any?, content: lambdas.ComposableLambda, composer: Composer, changed: Int) =
        composer.compose { MaterialTheme { content.invoke(Composer(currentComposer), 0) } }
}

object D4_2 {
    /** A Surface of packed [color] around [content]; the other arguments keep their defaults. */
    @JvmStatic
    fun a(modifier: Modifier, shape: Any?, color: Long, contentColor: Long, border: Any?, elevation: Float,
          content: lambdas.ComposableLambda, composer: Composer, changed: Int, defaults: Int) =
        composer.compose { Surface(modifier, color = Color(color.toULong())) { content.invoke(Composer(currentComposer), 0) } }
}

/** A library's per-application holder, built from the application context. */
object N2_2 {
    @JvmStatic
    fun a(context: android.content.Context): Any = context.applicationContext ?: context
}

/** Finds where a selection edge lands inside its line's bounds. */
object r4_2 {
    @JvmStatic
    fun a(layout: k0.B_2, offset: Int, start: Boolean, reversed: Boolean): Float = layout.p(offset)
}

/** The items of a collection, one text line each (an unidentified library composable, written from its caller). */
object O2_2 {
    @JvmStatic
    fun c(state: x0.r_2?, items: Collection<*>?, composer: Composer, changed: Int) = composer.compose {
        androidx.compose.foundation.layout.Column { items.orEmpty().forEach { androidx.compose.material.Text(it.toString()) } }
    }
}

/** A wrapper that shows its [content] (an unidentified library composable). */
object X3_2 {
    @JvmStatic
    fun a(state: k0.z_2?, content: lambdas.ComposableLambda?, composer: Composer, changed: Int) = content!!.invoke(composer, 0)
}

/** An unidentified library composable over a list state: it shows nothing. */
object j3_2 {
    @JvmStatic
    fun b(state: f0.u_2?, layout: f0.L_2?, composer: Composer, changed: Int) {
        composer.startRestartGroup(0)
        composer.endRestartGroup()
    }
}
