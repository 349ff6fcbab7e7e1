// Stand-ins for the Compose text field's layout state: the laid-out paragraphs and the selection paint.
package app.textfield

import android.graphics.Paint
import app.text.AnnotatedString
import app.text.ParagraphInfo

class Intrinsics(@JvmField val annotatedString: AnnotatedString)

class MultiParagraph(@JvmField val intrinsics: Intrinsics, @JvmField val paragraphInfoList: List<ParagraphInfo>)

class TextLayoutResult(@JvmField val multiParagraph: MultiParagraph)

class TextLayoutHolder(@JvmField val textLayoutResult: TextLayoutResult)

class TextLayoutState(@JvmField var layout: TextLayoutHolder?, @JvmField val selectionPaint: Paint) {
    fun layoutResult(): TextLayoutHolder? = layout
}
