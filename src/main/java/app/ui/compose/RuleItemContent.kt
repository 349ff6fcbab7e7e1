package app.ui.compose

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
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
            // The icon's placeholder (a white square) on a solid grey key, with the key's word under it.
            else -> { {
                Column(Modifier.background(Color.Gray).padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Image((item as Bitmap).asImageBitmap(), contentDescription = null)
                    Text("Delete", color = Color.White, fontSize = 14.sp)
                }
            } }
        }
        runtime.Composer(composer).compose(content)
    }
}
