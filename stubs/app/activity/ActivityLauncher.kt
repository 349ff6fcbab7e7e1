// Stand-in for androidx.activity's result registry: each registered key gets a request code; a result
// goes to the key's callback once launched, else waits under its key.
package app.activity

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class ActivityLauncher {
    class CallbackHolder(@JvmField val callback: ActivityResultCallback<*>?)

    val requestCodeToKey: MutableMap<Int, String> = HashMap()
    val keyToCallback: MutableMap<String, CallbackHolder> = HashMap()
    val pendingResults: MutableMap<String, ActivityResult> = HashMap()
    val parsedPendingResults: MutableMap<String, Any?> = HashMap()
    val launchedKeys: MutableList<String> = ArrayList()
    private var nextRequestCode = 0x10000

    /** Registers [key]; returns its request code. */
    fun register(key: String, callback: ActivityResultCallback<*>?): Int {
        val requestCode = nextRequestCode++
        requestCodeToKey[requestCode] = key
        keyToCallback[key] = CallbackHolder(callback)
        return requestCode
    }

    fun launch(key: String) {
        launchedKeys.add(key)
    }

    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val key = requestCodeToKey[requestCode] ?: return false
        val result = ActivityResult(resultCode, data)
        @Suppress("UNCHECKED_CAST")
        val callback = keyToCallback[key]?.callback as ActivityResultCallback<ActivityResult>?
        if (callback != null && launchedKeys.remove(key)) callback.onActivityResult(result)
        else {
            parsedPendingResults.remove(key)
            pendingResults[key] = result
        }
        return true
    }
}
