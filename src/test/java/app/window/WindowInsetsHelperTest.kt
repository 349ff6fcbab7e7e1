/*
 * Checks that WindowInsetsHelper.getWindowInsets2 reads the same insets the platform WindowManager
 * reports for a started activity. The comparison is made after converting back with
 * toWindowInsets.
 */
package app.window

import android.app.Activity
import android.view.WindowManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WindowInsetsHelperTest {
    @Test
    fun readsTheCurrentWindowInsets() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val platform = activity.getSystemService(WindowManager::class.java)!!.currentWindowMetrics.windowInsets
        assertEquals(platform, WindowInsetsHelper.getWindowInsets2(activity).toWindowInsets())
    }
}
