// Stand-in for the mobile SDK core's logger, which no registry serves: it writes to android.util.Log.
package logging

import android.util.Log

object Logger2 {
    @JvmStatic
    fun log(extension: String, source: String, message: String) {
        Log.i(extension, "$source - $message")
    }

    @JvmStatic
    fun log(extension: String, source: String, format: String, vararg params: Any?) = log(extension, source, format.format(*params))

    @JvmStatic
    fun trace(extension: String, source: String, message: String) = Log.v(extension, "$source - $message")

    @JvmStatic
    fun warn(extension: String, source: String, message: String) {
        Log.w(extension, "$source - $message")
    }

    @JvmStatic
    fun error(extension: String, source: String, message: String) {
        Log.e(extension, "$source - $message")
    }

    @JvmStatic
    fun debug(extension: String, source: String, format: String, vararg params: Any?) {
        Log.d(extension, "$source - " + String.format(format, *params))
    }

    // The same levels under the names the debugging extension's callers use.
    @JvmStatic
    fun logWarning(extension: String, source: String, message: String) = warn(extension, source, message)

    @JvmStatic
    fun warning(extension: String, source: String, message: String) = warn(extension, source, message)

    @JvmStatic
    fun debug(extension: String, source: String, message: String) = logDebug(extension, source, message)

    @JvmStatic
    fun logError(extension: String, source: String, message: String) = error(extension, source, message)

    @JvmStatic
    fun logDebug(extension: String, source: String, message: String) {
        Log.d(extension, "$source - $message")
    }

    @JvmStatic
    fun logFailure(extension: String, source: String, message: String) = error(extension, source, message)

    @JvmStatic
    fun error(extension: String, source: String, format: String, vararg params: Any?) {
        Log.e(extension, "$source - ${String.format(format, *params)}")
    }
}

/** The SDK core's logger under its other name. */
typealias CoreLogger = Logger2

typealias Logger = Logger2
