// Stand-in for the compiled-form text alignment (style.*): its int value is the real TextAlign's (1 Left .. 6 End).
package style

class TextAlign(@JvmField val value: Int) {
    val real: androidx.compose.ui.text.style.TextAlign
        get() = androidx.compose.ui.text.style.TextAlign.values()[value - 1]
}
