/*
 * Composable that shows either an empty Text or a white 28 sp "0" in the app font, chosen by
 * variant.
 */
package app.ui.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import app.ui.font.AppFontFamily

internal class LabelComposable(private val variant: Int) {
    @Composable
    operator fun invoke() {
        when (variant) {
            // Only variant 0 gives the empty label; every other value, negatives included, shows
            // "0".
            0 -> Text(text = "")
            else -> Text(
                text = "0",
                color = Color.White,
                fontSize = 28.sp,
                fontFamily = AppFontFamily
            )
        }
    }
}
