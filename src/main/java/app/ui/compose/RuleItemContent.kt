package app.ui.compose

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.sp
import app.ui.font.AppFontFamily

/** Compiled composable content of a key: kind 0 a key's label, kind 1 the delete key's icon. */
class RuleItemContent(private val item: Any, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = when (kind) {
            0 -> { { Text(item as String, color = Color.White, fontSize = 28.sp, fontFamily = AppFontFamily) } }
            else -> { { Image((item as Bitmap).asImageBitmap(), contentDescription = "Delete") } }
        }
        runtime.Composer(composer).compose(content)
    }
}
