/*
 * Shows a string as a row of fixed-width, underlined character cells inside a disabled
 * `BasicTextField`. The decoration box draws only the cells, so the field's own text layout is
 * never shown. `showText` builds the row and calls `showChar` once per character.
 */
package app.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.AppTheme

// Non-editable field showing the entered input, one cell per character
@Composable
fun showText(input: String) {
    // The cursor is collapsed at the end, and edits are discarded with the field disabled, so the
    // shown text changes only when the caller passes a new `input`.
    BasicTextField(
        value = TextFieldValue(text = input, selection = TextRange(input.length, input.length)),
        onValueChange = {},
        enabled = false,
        decorationBox = {
            Row {
                // The decoration box never calls the inner text field, so these cells are all that
                // appears; empty input gives an empty row.
                input.forEach { char -> showChar(char) }
            }
        }
    )
}

/**
 * Each cell is 48 dp wide, so a 4-character input spans 192 dp.
 */
@Composable
fun showChar(input: Char) {
    val num = input.toString()
    Text(
        num,
        modifier = Modifier
            .width(48.dp)
            .padding(horizontal = AppTheme.spacing.extraSmall, vertical = AppTheme.spacing.small)
            .background(Color.Transparent)
            .drawBehind {
                // Because `drawBehind` follows the padding, the underline is inset by `extraSmall`
                // on each side and runs along the bottom of the text area. Its 1 dp width becomes
                // 3 px at density 3.
                drawLine(
                    color = Color.White,
                    start = Offset(0f, size.height),
                    end = Offset(size.width, size.height),
                    strokeWidth = 1.dp.toPx()
                )
            },
        color = Color.White,
        fontSize = 36.sp,
        fontFamily = FontFamily.SansSerif,
        textAlign = TextAlign.Center
    )
}
