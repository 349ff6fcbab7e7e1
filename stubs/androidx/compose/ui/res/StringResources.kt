// Stand-in for Compose UI's Android-only stringResource: reads the string from the context's resources.
package androidx.compose.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

@Composable
fun stringResource(id: Int): String {
    return LocalContext.current.resources.getString(id)
}
