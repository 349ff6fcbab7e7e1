/*
 * The font of the dial-pad key labels: the platform's sans-serif family.
 */
package app.ui.font

import androidx.compose.ui.text.font.FontFamily

val AppFontFamily: FontFamily = FontFamily.SansSerif
