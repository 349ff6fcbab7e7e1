// Stand-in for the mobile SDK core's logger, which no registry serves: it writes to android.util.Log.
package logging

import android.util.Log

object Logger2 {
    @JvmStatic
    fun log(extension: String, source: String, message: String) {
        Log.i(extension, "$source - $message")
    }
}
