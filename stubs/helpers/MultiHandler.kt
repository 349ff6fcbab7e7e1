// Stand-in for three engine helpers under one name: the spell check channel's handler (kind 10),
// the localization plugin that reads string resources (other kinds; its target a Context), and a provider that
// resolves the wrapper it is given (kind 19).
package helpers

import android.content.Context
import android.content.res.Configuration
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import providers.Provider
import java.util.Locale

class MultiHandler(@JvmField val target: Any, @JvmField val kind: Int) : MethodChannel.MethodCallHandler, Provider {

    /** With no spell checker service here, every spell check call is not implemented. */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        result.notImplemented()
    }

    override fun get(): Any? = (target as Provider).get()

    /** The app's string resource named [key], in [locale] ("en-US") when given; null when there is none. */
    fun getStringResource(key: String, locale: String?): String? {
        var context = target as Context
        if (locale != null) {
            val config = Configuration(context.resources.configuration)
            config.setLocale(Locale.forLanguageTag(locale))
            context = context.createConfigurationContext(config)
        }
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id != 0) context.resources.getString(id) else null
    }
}
