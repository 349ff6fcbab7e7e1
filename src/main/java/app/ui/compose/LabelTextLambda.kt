/*
 * Composable that shows a white 24 sp string resource in the app font. Variant 0 shows the cancel
 * string, and any other variant shows the string whose resource id is written as a raw number.
 */
package app.ui.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import app.ui.font.AppFontFamily
import com.enel.mobile.xyourban.R

internal class LabelTextLambda(private val variant: Int) {
    @Composable
    operator fun invoke() {
        when (variant) {
            // stringResource looks the text up during composition in the current configuration, so
            // the label follows the active locale.
            0 -> Text(
                text = stringResource(R.string.cancel),
                fontFamily = AppFontFamily,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 24.sp
                )
            )
            else -> Text(
                text = stringResource(2131689586),
                fontFamily = AppFontFamily,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 24.sp
                )
            )
        }
    }
}
