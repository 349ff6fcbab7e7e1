/*
 * Composable wrapper that shows its one stored character through showChar when invoked.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import app.auth.showChar

internal class CharLabelLambda(private val label: Char) {
    @Composable operator fun invoke() {
        showChar(label)
    }
}
