/*
 * Composable wrapper that renders TintedButton with the stored modifier, content, colour and click
 * callback, passing the colour on as a raw Long.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.auth.TintedButton

internal class ContentBlockLambda(
    private val modifier: Modifier,
    private val content: @Composable () -> Unit,
    private val color: Long,
    private val onClick: () -> Unit
) {
    @Composable operator fun invoke() {
        TintedButton(
            modifier,
            content,
            color,
            onClick
        )
    }
}
