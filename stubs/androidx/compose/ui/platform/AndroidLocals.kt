// Stand-in for Compose's Android-only composition locals, which the desktop artifacts lack.
package androidx.compose.ui.platform

import android.content.res.Configuration
import android.content.res.Resources
import androidx.compose.runtime.staticCompositionLocalOf

val LocalConfiguration = staticCompositionLocalOf<Configuration> { Resources.getSystem().configuration }
