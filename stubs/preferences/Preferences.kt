// Stand-in for the shared_preferences plugin, which no registry serves: its host API, codec, the
// handlers of its nine channels, the store over the app's SharedPreferences, and the plugin.
package preferences

import android.content.Context
import android.content.SharedPreferences
import app.bridge2.InteropUtils
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import org.json.JSONArray
import urllauncher.wrapError

interface PreferencesApi {
    fun remove(key: String): Boolean
    fun setBool(key: String, value: Boolean): Boolean
    fun setString(key: String, value: String): Boolean
    fun setInt(key: String, value: Long): Boolean
    fun setDouble(key: String, value: Double): Boolean
    fun setEncodedStringList(key: String, value: String): Boolean
    fun setDeprecatedStringList(key: String, value: List<String>): Boolean
    fun clear(prefix: String, allowList: List<String>?): Boolean
    fun getAll(prefix: String, allowList: List<String>?): Map<String, Any>
}

class PreferencesCodec private constructor() : StandardMessageCodec() {
    companion object {
        @JvmField val INSTANCE = PreferencesCodec()
    }
}

/** Answers one channel: [kind] 0..8 in the order of [PreferencesApi]'s methods. */
class PreferencesHandler(private val api: PreferencesApi, private val kind: Int) : BasicMessageChannel.MessageHandler<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val args = message as List<*>
        val key = args[0] as String
        val result = try {
            listOf(
                when (kind) {
                    0 -> api.remove(key)
                    1 -> api.setBool(key, args[1] as Boolean)
                    2 -> api.setString(key, args[1] as String)
                    3 -> api.setInt(key, (args[1] as Number).toLong())
                    4 -> api.setDouble(key, args[1] as Double)
                    5 -> api.setEncodedStringList(key, args[1] as String)
                    6 -> api.setDeprecatedStringList(key, args[1] as List<String>)
                    7 -> api.clear(key, args[1] as List<String>?)
                    else -> api.getAll(key, args[1] as List<String>?)
                }
            )
        } catch (e: Throwable) {
            wrapError(e)
        }
        reply.reply(result)
    }
}

/** Keeps values in the app's SharedPreferences; doubles and string lists are stored as marked strings. */
class SharedPreferencesStore(context: Context) : PreferencesApi {
    private val preferences: SharedPreferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    private fun put(edit: SharedPreferences.Editor.() -> Unit) = preferences.edit().apply(edit).commit()

    override fun remove(key: String) = put { remove(key) }
    override fun setBool(key: String, value: Boolean) = put { putBoolean(key, value) }
    override fun setString(key: String, value: String) = put { putString(key, value) }
    override fun setInt(key: String, value: Long) = put { putLong(key, value) }
    override fun setDouble(key: String, value: Double) = put { putString(key, DOUBLE + value) }
    override fun setEncodedStringList(key: String, value: String) = put { putString(key, value) }
    override fun setDeprecatedStringList(key: String, value: List<String>) = put { putString(key, LIST + JSONArray(value)) }

    private fun keys(prefix: String, allowList: List<String>?) =
        preferences.all.keys.filter { it.startsWith(prefix) && (allowList == null || it in allowList) }

    override fun clear(prefix: String, allowList: List<String>?) = keys(prefix, allowList).let { keys -> put { keys.forEach { remove(it) } } }

    /**
     * A value stored as a string set is returned here as it is, unlike the shared_preferences
     * plugin, which turns such a set into a list of strings and writes the list back under the
     * same key.
     */
    override fun getAll(prefix: String, allowList: List<String>?): Map<String, Any> = keys(prefix, allowList).associateWith { key ->
        when (val value = preferences.all[key]!!) {
            is String -> when {
                value.startsWith(DOUBLE) -> value.removePrefix(DOUBLE).toDouble()
                value.startsWith(LIST) -> JSONArray(value.removePrefix(LIST)).let { a -> List(a.length()) { a.getString(it) } }
                else -> value
            }
            else -> value
        }
    }

    companion object {
        const val FILE = "FlutterSharedPreferences"
        private const val DOUBLE = "double:"
        private const val LIST = "list:"
    }
}

class SharedPreferencesPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        InteropUtils.setUpSharedPreferences(binding.binaryMessenger, SharedPreferencesStore(binding.applicationContext))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        InteropUtils.setUpSharedPreferences(binding.binaryMessenger, null)
    }
}
