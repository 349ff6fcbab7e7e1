package app.assurance.theme

import app.ui.AppTheme

/** The session screens' colours, packed. */
object ThemeColors {
    @JvmField
    val background: Long = AppTheme.backgroundColor.value.toLong()
}
