// Stand-in for the crash reporter's close helper: closes quietly, logging a failure.
package app.io

import android.util.Log
import java.io.Closeable

object FileCloser {
    @JvmStatic
    fun closeOrLog(closeable: Closeable?, message: String) {
        try {
            closeable?.close()
        } catch (e: java.io.IOException) {
            Log.e("FirebaseCrashlytics", message, e)
        }
    }
}
