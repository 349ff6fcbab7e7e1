package app.logging

import android.util.Log

/**
 * The monitoring agent's logger: each line goes to android.util.Log under the agent's tag
 * ("dtxStorage", "dtxCommunication", ...).
 */
object Logger {
    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun log(tag: String, message: String, t: Throwable) {
        Log.d(tag, message, t)
    }

    @JvmStatic
    fun warn(tag: String, message: String, t: Throwable) {
        Log.w(tag, message, t)
    }
}
