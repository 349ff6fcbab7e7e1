package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The session-inspection screens' colours and spacing. */
object AppTheme {
    val backgroundColor = Color(0xFF1B1B1F)
    // Light, so the log lines (default dark text) stay readable.
    val panelColor = Color(0xFFE6E6EA)

    object spacing {
        val extraSmall = 4.dp
        val small = 8.dp
        val medium = 16.dp
        val extraLarge = 32.dp
    }

    object dialPad {
        val rowSpacing = 12.dp
        val bottomSpace = 96.dp
    }
}
