// Stand-in for the compiled-form names of Compose UI's composition locals and test tags (platform.*): the real ones.
// Stand-ins for Compose UI's Android host view (hover re-send) and a cached value holder.
package platform

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.testTag

object Locals {
    @JvmField val density: Any = LocalDensity
    @JvmField val layoutDirection: Any = LocalLayoutDirection
    @JvmField val viewConfiguration: Any = LocalViewConfiguration
}

object AndroidLocals {
    @JvmField val context: Any = LocalContext
}

object TestTags {
    @JvmStatic fun testTag(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)
}

class HostView(context: Context) : View(context) {
    @JvmField var lastMotionEvent: MotionEvent? = null
    @JvmField var lastEventTime = 0L
    @JvmField var resends = 0
    @JvmField val resendRunnable = Runnable { resends++ }
}

class CachedValueHolder(@JvmField var cached: Any?)
