// Stand-in for the camera library's configuration options, which no registry serves: options by id,
// each with a priority; a readable configuration reads through the configuration it wraps.
package androidx.camera.core.impl

import optionsearch.OptionVisitor

interface Config {
    data class Option<T>(val id: String, val valueClass: Class<*>)

    enum class OptionPriority { ALWAYS_OVERRIDE, HIGH_PRIORITY_REQUIRED, REQUIRED, OPTIONAL }

    fun containsOption(c: Option<*>?): Boolean
    fun retrieveOption(c: Option<*>?): Any?
    fun retrieveOption(p0: Option<*>?, p1: Any?): Any?
    fun retrieveOptionWithPriority(configuration: Option<*>?, value: OptionPriority?): Any?
    fun findOptions(matcher: OptionVisitor?)
    fun listOptions(): Set<*>?
    fun getPriorities(c: Option<*>?): Set<*>?
    fun getOptionPriority(configuration: Option<*>?): OptionPriority?
}

interface ReadableConfig : Config {
    /**
     * CameraX's ReadableConfig gives every Config method a default that reads through getConfig();
     * this stub has no such defaults, so each implementer must forward them itself.
     */
    fun getConfig(): Config?
}

class MutableOptionsBundle : Config {
    /**
     * Options keep insertion order here, whereas CameraX's bundle sorts them by id, so listOptions
     * and findOptions may visit them in another order.
     */
    private val options = LinkedHashMap<Config.Option<*>, MutableMap<Config.OptionPriority, Any?>>()

    fun insertOption(option: Config.Option<*>, value: Any?) = insertOption(option, Config.OptionPriority.OPTIONAL, value)

    fun insertOption(option: Config.Option<*>, priority: Config.OptionPriority, value: Any?) {
        options.getOrPut(option) { sortedMapOf() }[priority] = value
    }

    override fun containsOption(c: Config.Option<*>?) = c in options
    override fun retrieveOption(c: Config.Option<*>?): Any? =
        options[c]?.values?.first() ?: if (c in options) null else throw IllegalArgumentException("Option does not exist: $c")
    override fun retrieveOption(p0: Config.Option<*>?, p1: Any?): Any? = if (p0 in options) retrieveOption(p0) else p1
    override fun retrieveOptionWithPriority(configuration: Config.Option<*>?, value: Config.OptionPriority?): Any? {
        val values = options[configuration] ?: throw IllegalArgumentException("Option does not exist: $configuration")
        if (value !in values) throw IllegalArgumentException("Option does not exist: $configuration with priority=$value")
        return values[value]
    }
    override fun findOptions(matcher: OptionVisitor?) {
        for (option in options.keys) if (matcher != null && !matcher.onOptionMatched(option)) break
    }
    override fun listOptions(): Set<*> = options.keys.toSet()
    override fun getPriorities(c: Config.Option<*>?): Set<*> = options[c]?.keys?.toSet() ?: emptySet<Any>()
    override fun getOptionPriority(configuration: Config.Option<*>?): Config.OptionPriority =
        options[configuration]?.keys?.first() ?: throw IllegalArgumentException("Option does not exist: $configuration")
}
