// Stand-ins for the Compose text types: a text, a packed selection range and one laid-out paragraph.
package app.text

import android.text.Layout

class AnnotatedString(@JvmField val text: String)

/** A range packed as start in the high 32 bits and end in the low 32 bits. */
object TextRange {
    @JvmStatic fun start(range: Long): Int = (range shr 32).toInt()
    @JvmStatic fun end(range: Long): Int = (range and 0xffffffffL).toInt()
    @JvmStatic fun collapsed(range: Long): Boolean = start(range) == end(range)
    @JvmStatic fun min(range: Long): Int = minOf(start(range), end(range))
    @JvmStatic fun max(range: Long): Int = maxOf(start(range), end(range))
}

/** A platform text layout and the padding above its first line. */
class TextLayout(@JvmField val layout: Layout, @JvmField val topPadding: Int)

class Paragraph(@JvmField val charSequence: CharSequence, @JvmField val layout: TextLayout)

/** A paragraph of a longer text: where it starts and ends in that text, and its top. */
class ParagraphInfo(@JvmField val paragraph: Paragraph, @JvmField val startIndex: Int, @JvmField val endIndex: Int, @JvmField val top: Float) {
    fun toLocalIndex(index: Int): Int = index.coerceIn(startIndex, endIndex) - startIndex
}
