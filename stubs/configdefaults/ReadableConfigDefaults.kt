// Stand-in for the camera library's readable-configuration defaults: each reads the wrapped configuration.
package configdefaults

import androidx.camera.core.impl.Config
import androidx.camera.core.impl.ReadableConfig

object ReadableConfigDefaults {
    @JvmStatic fun containsOption(rc: ReadableConfig, c: Config.Option<*>?) = rc.getConfig()!!.containsOption(c)
    @JvmStatic fun retrieveOption(rc: ReadableConfig, c: Config.Option<*>?) = rc.getConfig()!!.retrieveOption(c)
    @JvmStatic fun retrieveOption(rc: ReadableConfig, c: Config.Option<*>?, d: Any?) = rc.getConfig()!!.retrieveOption(c, d)
    @JvmStatic fun retrieveOptionWithPriority(rc: ReadableConfig, c: Config.Option<*>?, p: Config.OptionPriority?) =
        rc.getConfig()!!.retrieveOptionWithPriority(c, p)
    @JvmStatic fun listOptions(rc: ReadableConfig) = rc.getConfig()!!.listOptions()
    @JvmStatic fun getPriorities(rc: ReadableConfig, c: Config.Option<*>?) = rc.getConfig()!!.getPriorities(c)
    @JvmStatic fun getOptionPriority(rc: ReadableConfig, c: Config.Option<*>?) = rc.getConfig()!!.getOptionPriority(c)
}
