// Stand-in for the crash reporter's session metadata store, which no registry serves: it writes a
// session's user id, custom keys and rollouts as JSON files under the session's folder.
package app.crashlytics

import android.util.Log
import java.io.File
import java.nio.charset.Charset
import org.json.JSONArray
import org.json.JSONObject

/** The session folders under one root. */
class FileStore(@JvmField val root: File) {
    fun getSessionFile(sessionId: String, fileName: String): File =
        File(root, sessionId).apply { mkdirs() }.let { File(it, fileName) }
}

class CrashlyticsSessionWriter(@JvmField val fileStore: FileStore) {
    fun writeMarkedValue(sessionId: String, userId: String) {
        write(fileStore.getSessionFile(sessionId, "user-data"), JSONObject().put("userId", userId).toString())
    }

    fun writeMetadata(sessionId: String, keys: Map<*, *>, isInternal: Boolean) {
        val json = JSONObject()
        keys.forEach { (k, v) -> json.put(k.toString(), v) }
        write(fileStore.getSessionFile(sessionId, if (isInternal) "internal-keys" else "keys"), json.toString())
    }

    private fun write(file: File, text: String) {
        try {
            file.writeText(text, charset)
        } catch (e: Exception) {
            Log.w("FirebaseCrashlytics", "Error serializing key/value metadata.", e)
            removeFile(file)
        }
    }

    companion object {
        @JvmField val charset: Charset = Charsets.UTF_8

        @JvmStatic
        fun markEmpty(file: File, message: String) {
            Log.d("FirebaseCrashlytics", message)
            removeFile(file)
        }

        /** The rollouts as {"rolloutsState": [...]}; each rollout is a map of its fields. */
        @JvmStatic
        fun serialize(rollouts: List<*>): String {
            val array = JSONArray()
            rollouts.forEach { array.put(JSONObject(it as Map<*, *>)) }
            return JSONObject().put("rolloutsState", array).toString()
        }

        @JvmStatic
        fun removeFile(file: File) {
            if (file.exists() && file.delete()) Log.i("FirebaseCrashlytics", "Deleted corrupt file: ${file.absolutePath}")
        }
    }
}
