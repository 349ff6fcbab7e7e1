// Stand-in for the compiled-form text style constructor (text.*): builds the real TextStyle from packed values.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package text

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import style.TextAlign

class TextStyle(
    color: Long,
    fontSize: Long,
    fontWeight: FontWeight?,
    fontStyle: Any?,
    fontFamily: FontFamily?,
    letterSpacing: Long,
    decoration: Any?,
    textAlign: TextAlign?,
    lineHeight: Long,
    mask: Int
) {
    /**
     * Only colour, size, weight, family and alignment reach the real style; fontStyle,
     * letterSpacing, decoration and lineHeight are ignored here, while Compose's TextStyle applies
     * each of them.
     */
    val real = androidx.compose.ui.text.TextStyle(
        color = Color(color.toULong()),
        fontSize = TextUnit(fontSize),
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        textAlign = textAlign?.real ?: androidx.compose.ui.text.style.TextAlign.Unspecified
    )
}
