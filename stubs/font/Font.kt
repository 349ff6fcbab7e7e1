// Stand-in for the compiled-form names of Compose text fonts (font.*): the real font weight and family.
package font

import androidx.compose.ui.text.font.FontFamily

object FontWeight {
    @JvmField val headerWeight = androidx.compose.ui.text.font.FontWeight.Bold
}

object FontFamilies {
    @JvmField val defaultFamily: FontFamily = FontFamily.Default
}
