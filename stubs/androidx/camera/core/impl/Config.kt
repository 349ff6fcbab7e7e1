// Stand-in for the camera library's configuration types (androidx.camera.core.impl), under the names
// the code uses; no registry serves the camera core. An option holds one value per priority; its
// value is the one of the highest priority (ALWAYS_OVERRIDE, then REQUIRED, then OPTIONAL).
package androidx.camera.core.impl

import app.bridge2.InteropUtils
import options.OptionMatcher
import java.util.TreeMap

/** A configuration option, by id. */
data class c_2(val id: String) : Comparable<c_2> {
    override fun compareTo(other: c_2) = id.compareTo(other.id)
}

/** An option's priority, highest first. */
enum class H_2 { ALWAYS_OVERRIDE, REQUIRED, OPTIONAL }

/** A configuration: list, find, read and prioritise options. */
interface I_2 {
    fun A(): Set<*>
    fun S(option: c_2?, defaultValue: Any?): Any?
    fun R(option: c_2?): H_2
    fun y(option: c_2?): Any?
    fun i(option: c_2?): Boolean
    fun P(matcher: OptionMatcher?)
    fun K(option: c_2?): Set<*>
    fun m(option: c_2?, priority: H_2?): Any?
}

/** An immutable bundle of options; [i] is the empty one. */
open class c0_2 internal constructor(@JvmField internal val options: TreeMap<c_2, MutableMap<H_2, Any?>>) : I_2 {
    override fun A(): Set<*> = options.keys.toSet()
    override fun i(option: c_2?) = options.containsKey(option)
    override fun K(option: c_2?): Set<*> = options[option]?.keys?.toSet() ?: emptySet<H_2>()
    override fun R(option: c_2?): H_2 =
        options[option]?.keys?.minOrNull() ?: throw IllegalArgumentException("Option does not exist: $option")
    override fun y(option: c_2?): Any? = options[option]?.let { it[R(option)] } ?: if (i(option)) null
        else throw IllegalArgumentException("Option does not exist: $option")
    override fun S(option: c_2?, defaultValue: Any?): Any? = if (i(option)) y(option) else defaultValue
    override fun m(option: c_2?, priority: H_2?): Any? {
        val values = options[option] ?: throw IllegalArgumentException("Option does not exist: $option")
        if (!values.containsKey(priority)) throw IllegalArgumentException("Option does not exist: $option with priority=$priority")
        return values[priority]
    }
    override fun P(matcher: OptionMatcher?) {
        for (option in options.keys) if (matcher == null || !matcher.onOption(option)) break
    }

    companion object {
        @JvmField val i = c0_2(TreeMap())

        @JvmStatic
        fun a(bundle: Z_2): c0_2 = c0_2(TreeMap(bundle.options.mapValues { HashMap(it.value) }))
    }
}

/** A bundle whose options can be set. */
class Z_2 private constructor(options: TreeMap<c_2, MutableMap<H_2, Any?>>) : c0_2(options) {
    fun g(option: c_2, priority: H_2, value: Any?) {
        options.getOrPut(option) { HashMap() }[priority] = value
    }

    companion object {
        @JvmStatic
        fun b(): Z_2 = Z_2(TreeMap())

        @JvmStatic
        fun d(config: I_2): Z_2 {
            val bundle = b()
            for (option in config.A()) {
                option as c_2
                for (priority in config.K(option)) bundle.g(option, priority as H_2, config.m(option, priority))
            }
            return bundle
        }
    }
}

/** A configuration read through the one that [t] returns. */
interface i0_2 : I_2 {
    fun t(): I_2
    override fun A(): Set<*> = InteropUtils.listOptions(this)
    override fun S(option: c_2?, defaultValue: Any?) = InteropUtils.retrieveOptionOrDefault(this, option, defaultValue)
    override fun R(option: c_2?) = InteropUtils.getOptionPriority(this, option)
    override fun y(option: c_2?) = InteropUtils.retrieveOption(this, option)
    override fun i(option: c_2?) = InteropUtils.containsOption(this, option)
    override fun P(matcher: OptionMatcher?) = InteropUtils.findOptions(this, matcher)
    override fun K(option: c_2?): Set<*> = InteropUtils.getPriorities(this, option)
    override fun m(option: c_2?, priority: H_2?) = InteropUtils.retrieveOptionWithPriority(this, option, priority)
}

/** A use case's configuration and its options. */
interface B0_2 : i0_2 {
    companion object {
        val N = c_2("camerax.core.useCase.captureType")
        val O = c_2("camerax.core.useCase.surfaceOccupancyPriority")
        val J = c_2("camerax.core.useCase.previewStabilizationMode")
        val P = c_2("camerax.core.useCase.videoStabilizationMode")
        val M = c_2("camerax.core.useCase.zslDisabled")
        val L_3 = c_2("camerax.core.useCase.highResolutionDisabled")
    }
}

/** What a use case captures. */
enum class D0_2 { IMAGE_CAPTURE, PREVIEW, IMAGE_ANALYSIS, VIDEO_CAPTURE, STREAM_SHARING, METERING_REPEATING }

/** An image input configuration and its dynamic range option. */
interface S_2 {
    companion object {
        val s = c_2("camerax.core.imageInput.inputDynamicRange")
    }
}

/** An image output configuration and its resolution selector option. */
interface U_2 {
    companion object {
        val D = c_2("camerax.core.imageOutput.resolutionSelector")
    }
}
