// Stand-in for Compose text's Android paragraph: its text paint and its laid-out text.
package paragraph

import android.text.TextPaint

class ParagraphIntrinsics(@JvmField val textPaint: TextPaint)

class TextLayout(private val text: CharSequence) {
    fun text(): CharSequence = text
}

class Paragraph(@JvmField val paragraphIntrinsics: ParagraphIntrinsics, @JvmField val textLayout: TextLayout)
