// Stand-in for Compose text's word segmenter: a platform word iterator over the text in its locale.
package segment

import java.text.BreakIterator
import java.util.Locale

class LocaleTextSegmenter(locale: Locale, text: CharSequence) {
    @JvmField val iterator: BreakIterator = BreakIterator.getWordInstance(locale).also { it.setText(text.toString()) }
}
