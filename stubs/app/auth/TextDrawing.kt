// Stand-ins for the Compose text helpers: a packed offset, the paragraph holding an index, and painting
// each laid-out paragraph at its top.
package app.auth

import app.drawing.DrawCanvas
import app.text.ParagraphInfo
import app.textfield.TextLayoutResult

object GeometryUtils {
    @JvmStatic
    fun offset(x: Float, y: Float): Long =
        (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(y).toLong() and 0xffffffffL)
}

object TextSearchUtils {
    /** The index of the paragraph that holds [index]; the last one for an index at the end. */
    @JvmStatic
    fun findParagraphByIndex(index: Int, infos: List<ParagraphInfo>): Int {
        val found = infos.indexOfFirst { index >= it.startIndex && index < it.endIndex }
        return if (found >= 0) found else infos.lastIndex
    }
}

object TextPainter {
    @JvmStatic
    fun paint(canvas: DrawCanvas, result: TextLayoutResult) {
        for (info in result.multiParagraph.paragraphInfoList) {
            val c = canvas.nativeCanvas
            c.save()
            c.translate(0f, info.top + info.paragraph.layout.topPadding)
            info.paragraph.layout.layout.draw(c)
            c.restore()
        }
    }
}
