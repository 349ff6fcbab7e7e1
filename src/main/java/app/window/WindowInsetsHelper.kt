package app.window

import android.content.Context
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat as WindowInsetsWrapper

/**
 * Reads the insets of the current window.
 */
object WindowInsetsHelper {

    /**
     * @param context context whose [WindowManager] is queried
     * @return the insets of the current window metrics
     */
    fun getWindowInsets2(context: Context): WindowInsetsWrapper {
        // currentWindowMetrics needs API 30 and reflects the window's present size, not its
        // maximum.
        return WindowInsetsWrapper.toWindowInsetsCompat(context.getSystemService<WindowManager>(WindowManager::class.java)!!.currentWindowMetrics.windowInsets, null)
    }
}
