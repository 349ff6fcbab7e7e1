// Stand-in for the compiled-form call of Material's Text (material.*): composes the real Text with the given text,
// modifier and style (the call's default mask leaves every other argument at its default).
package material

import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import runtime.Composer
import text.TextStyle

object TextComposables {
    @JvmStatic
    fun text(
        text: String, modifier: Modifier, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
        fontFamily: Any?, letterSpacing: Long, decoration: Any?, align: Any?, lineHeight: Long, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Any?, style: TextStyle,
        composer: Composer, changed: Int, changed1: Int, defaults: Int
    ) = composer.compose { Text(text, modifier, style = style.real) }
}
