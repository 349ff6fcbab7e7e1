// Stand-in for the mobile SDK core's log facade, which no registry serves: it writes to android.util.Log.
package app.logging

import android.util.Log

object CoreLogger {
    @JvmStatic fun warning(extension: String, source: String, message: String) = Logger2.warning(extension, source, message)
    @JvmStatic fun debug(extension: String, source: String, message: String) = Logger2.debug(extension, source, message)
}

object Logger2 {
    @JvmStatic fun trace(extension: String, source: String, message: String) { Log.v(extension, "$source - $message") }
    @JvmStatic fun debug(extension: String, source: String, message: String) { Log.d(extension, "$source - $message") }
    @JvmStatic fun warning(extension: String, source: String, message: String) { Log.w(extension, "$source - $message") }
    @JvmStatic fun error(extension: String, source: String, message: String) { Log.e(extension, "$source - $message") }
}
