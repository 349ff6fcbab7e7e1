package app.ui.compose

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.sp
import app.rules.model.RuleItem
import app.ui.font.AppFontFamily

/**
 * Compiled composable content picked by [kind]: 0 a key's label, 1 the delete key's icon, 4 a
 * back-stack entry's destination content.
 */
class RuleItemContent(private val item: Any?, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (kind == 4) {
            val entry = item as RuleItem
            entry.content(entry, composer, 0)
            return
        }
        val content: @Composable () -> Unit = when (kind) {
            0 -> { { Text(item as String, color = Color.White, fontSize = 28.sp, fontFamily = AppFontFamily) } }
            else -> { { Image((item as Bitmap).asImageBitmap(), contentDescription = "Delete") } }
        }
        runtime.Composer(composer).compose(content)
    }
}
