// Stand-in for two merged lambdas of the tree under the names C0.*: w_2 stands for app.actions.TaskLambda (its
// kind 4: the session activity's system bars take the theme's colour) until that file joins the build; i_2 is the
// navigation controller's restore function (kind 27).
package C0

import android.app.Activity
import android.content.Context
import c2.NavHostController

class w_2(private val target: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val activity = target as Activity
        val color = androidx.compose.ui.graphics.Color(app.assurance.theme.ThemeColors.background.toULong())
        val argb = (color.value shr 32).toInt()
        activity.window.statusBarColor = argb
        activity.window.navigationBarColor = argb
    }
}

/** Restores a navigation controller from its saved routes. */
class i_2(private val context: Context?, private val kind: Int) : (Any) -> NavHostController? {
    override fun invoke(saved: Any): NavHostController? =
        NavHostController(context).also { controller -> (saved as List<*>).forEach { controller.navigate(it as String) } }
}
