/*
 * keyCell appends a fixed 64 dp height to the caller's modifier chain.
 */
package modifiers

import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object KeyModifiers {
    /** One dial-pad key's cell. */
    fun keyCell(modifier: Modifier): Modifier = modifier.height(64.dp)
}
