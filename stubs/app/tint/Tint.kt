// Stand-in for the padded body of a tinted control (an unidentified library's composable): its content, padded.
package app.tint

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun PaddedContent(padding: PaddingValues, content: @Composable () -> Unit) = Box(Modifier.padding(padding)) { content() }
