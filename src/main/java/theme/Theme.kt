package theme

import app.ui.AppTheme

class Dimensions {
    companion object
}

object Spacings {
    /** The space between dial-pad keys. */
    val standard = AppTheme.spacing.medium
}
