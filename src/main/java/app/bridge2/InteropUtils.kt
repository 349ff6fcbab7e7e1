/*
 * Static helpers callable from Java that join several libraries without keeping any state of their
 * own. They cover small string and map builders, failed Result values carrying a ChannelException,
 * composer group steps, and encoded-size sums. They also read and merge camera configuration
 * objects from androidx.camera.core.impl, register Flutter message channels for URL launching and
 * shared preferences, and compute animation timing. Each helper works only on its arguments, so
 * the helpers can be called in any order.
 */
package app.bridge2

import androidx.camera.core.impl.B0_2
import androidx.camera.core.impl.D0_2
import androidx.camera.core.impl.H_2
import androidx.camera.core.impl.I_2
import androidx.camera.core.impl.S_2
import androidx.camera.core.impl.U_2
import androidx.camera.core.impl.Z_2
import androidx.camera.core.impl.c0_2
import androidx.camera.core.impl.c_2
import androidx.camera.core.impl.i0_2
import androidx.lifecycle.X_2
import androidx.lifecycle.a0_2
import animation.Animation
import androidx.compose.animation.core.AnimationVector
import animation.DurationSpec
import animation.VectorizedSpec
import builder.SelectorBuilder
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.E0_2
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.m0_2
import com.google.android.libraries.places.internal.zzasx
import io.flutter.plugin.common.BasicMessageChannel
import dispatch.MethodDispatcher
import errors.ChannelException
import host.HostApi
import java.util.Collections
import java.util.HashMap
import kotlin.jvm.internal.Intrinsics
import lambda.ComposableFunction
import io.flutter.plugin.common.BinaryMessenger
import node.NodeSetter
import options.OptionMatcher
import preferences.PreferencesApi
import preferences.PreferencesCodec
import preferences.PreferencesHandler
import range.DynamicRange
import resolution.PrimaryStrategy
import resolution.ResolutionSelector
import resolution.SecondaryStrategy
import runtime.ComposeUtils
import runtime.Composer
import runtime.ComposerHolder
import urllauncher.UrlLauncherCodec
import urllauncher.UrlLauncherHandler
import viewmodel.Extras

object InteropUtils {
    @JvmStatic
    fun appendLongAndString(buf: StringBuilder, `val`: Long, suffix: String?): String? {
        buf.append(`val`).append(suffix)
        return buf.toString()
    }

    @JvmStatic
    fun createMapSingleton(handlerClass: Class<*>?, methodDispatcher: MethodDispatcher?): HashMap<Class<*>?, MethodDispatcher?> {
        val map = HashMap<Class<*>?, MethodDispatcher?>()
        map.put(handlerClass, methodDispatcher)
        return map
    }

    @JvmStatic
    fun unmodifiableCopy(map: HashMap<*, *>): Map<*, *> {
        // Copies the map before wrapping it, so later writes to the source do not show through.
        // The returned view throws UnsupportedOperationException on any write.
        return Collections.unmodifiableMap(HashMap(map))
    }

    @JvmStatic
    fun exceptionToResult(value: String?, paramName: String?, code: String?, message: String?, details: String?): Result<Nothing> {
        Intrinsics.checkNotNullParameter(value, paramName)
        val exception = ChannelException(code, message, details)
        return Result.failure(exception)
    }

    @JvmStatic
    fun withViewConfiguration(composer: Composer, policy: Any?, setter: NodeSetter?, target: Composer?): ComposerHolder {
        ComposeUtils.update(policy, setter, composer)
        composer.reusing = composer.reusingGroup >= 0
        return ComposerHolder(target)
    }

    @JvmStatic
    fun invokeContent(changed: Int, content: ComposableFunction, holder: ComposerHolder?, composer: Composer, key: Int) {
        content.call(holder, composer, changed)
        composer.startGroup(key)
    }

    @JvmStatic
    fun castToCallbackHelper(binding: m0_2?) {
        if (binding != null) {
            throw ClassCastException()
        }
    }

    @JvmStatic
    fun castToCallbackFactoryHelper(brandFactoryObj: E0_2?) {
        if (brandFactoryObj != null) {
            throw ClassCastException()
        }
    }

    @JvmStatic
    fun resultFailure(value: String?, paramName: String?, code: String?, message: String?, details: String?): Result<Nothing> {
        Intrinsics.checkNotNullParameter(value, paramName)
        return Result.failure(ChannelException(code, message, details))
    }

    @JvmStatic
    fun callFailure(failure: Result<Nothing>, callback: Function1<Result<Nothing>, Any?>) {
        callback.invoke(failure)
    }

    @JvmStatic
    fun endRow(composer: Composer, first: Boolean, second: Boolean, third: Boolean, fourth: Boolean) {
        composer.end(first)
        composer.end(second)
        composer.end(third)
        composer.end(fourth)
    }

    @JvmStatic
    fun placesSizeSum(value: Int, first: Int, second: Int): Int {
        return zzasx.zzB(value) + first + second
    }

    @JvmStatic
    fun tinkSizeSum(value: Int, first: Int, second: Int, third: Int): Int {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeUInt32SizeNoTag(value) + first + second + third
    }

    // Options of the extended config win over those of the base config.
    @JvmStatic
    fun mergeConfigs(extendedConfig: I_2?, baseConfig: I_2?): c0_2 {
        // With neither config given, it returns c0_2.i directly and builds no bundle.
        if (extendedConfig == null && baseConfig == null) {
            return c0_2.i
        }
        // The bundle is seeded from baseConfig when there is one, and from Z_2.b() otherwise.
        // Extended options are written into it only afterwards.
        val bundle: Z_2
        if (baseConfig != null) {
            bundle = Z_2.d(baseConfig)
        } else {
            bundle = Z_2.b()
        }
        if (extendedConfig != null) {
            // Only the c_2 entries from extendedConfig.A() are visited, one at a time, through
            // mergeOption. Entries present only in baseConfig are not touched here.
            @Suppress("UNCHECKED_CAST")
            for (option in extendedConfig.A() as Set<c_2>) {
                mergeOption(bundle, baseConfig, extendedConfig, option)
            }
        }
        return c0_2.a(bundle)
    }

    /**
     * Writes one option from extendedConfig into bundle, always together with the H_2 value from
     * extendedConfig.R. U_2.D holds a ResolutionSelector and is merged part by part with the base
     * selector. Every other option is copied as extendedConfig gives it.
     */
    @JvmStatic
    fun mergeOption(bundle: Z_2, baseConfig: I_2?, extendedConfig: I_2, option: c_2) {
        if (option == U_2.D) {
            var selector = extendedConfig.S(option, null) as ResolutionSelector?
            val baseSelector = baseConfig?.S(option, null) as ResolutionSelector?
            val priority: H_2 = extendedConfig.R(option)
            // If the extended selector is null, the base selector is used unchanged, and it may
            // itself be null.
            if (selector == null) {
                selector = baseSelector
            } else if (baseSelector != null) {
                // Start from the base selector and override with the parts the extended one sets
                val selectorBuilder = SelectorBuilder(false)
                // For example, base (P1, S1) and extended (null, S2) give a new selector (P1, S2),
                // while extended (P2, S2) replaces both parts. The third constructor argument is
                // always null.
                selectorBuilder.primary = baseSelector.primary
                selectorBuilder.secondary = baseSelector.secondary
                val primary = selector.primary
                if (primary != null) {
                    selectorBuilder.primary = primary
                }
                val secondary = selector.secondary
                if (secondary != null) {
                    selectorBuilder.secondary = secondary
                }
                selector = ResolutionSelector(
                    selectorBuilder.primary as PrimaryStrategy?,
                    selectorBuilder.secondary as SecondaryStrategy?,
                    null
                )
            }
            bundle.g(option, priority, selector)
        } else {
            // For any other option, the value from extendedConfig.y is written with no lookup in
            // baseConfig.
            bundle.g(option, extendedConfig.R(option), extendedConfig.y(option))
        }
    }

    /**
     * Registers five url_launcher channels on messenger, all with one codec and no task queue.
     * Each handler gets api and its channel's index, 0 to 4 in the order canLaunchUrl, launchUrl,
     * openUrlInApp, supportsCustomTabs, closeWebView. A null api sets every handler to null, which
     * unregisters it.
     */
    @JvmStatic
    fun setUpUrlLauncher(messenger: BinaryMessenger, api: HostApi?) {
        val codec = UrlLauncherCodec.INSTANCE
        val canLaunchChannel = BasicMessageChannel(messenger,
            "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.canLaunchUrl", codec, null)
        // Each index is tied to the channel name beside it, so reordering these blocks changes
        // which index each name is handled with.
        if (api != null) {
            canLaunchChannel.setMessageHandler(UrlLauncherHandler(api, 0))
        } else {
            canLaunchChannel.setMessageHandler(null)
        }
        val launchChannel = BasicMessageChannel(messenger,
            "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.launchUrl", codec, null)
        if (api != null) {
            launchChannel.setMessageHandler(UrlLauncherHandler(api, 1))
        } else {
            launchChannel.setMessageHandler(null)
        }
        val openInAppChannel = BasicMessageChannel(messenger,
            "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.openUrlInApp", codec, null)
        if (api != null) {
            openInAppChannel.setMessageHandler(UrlLauncherHandler(api, 2))
        } else {
            openInAppChannel.setMessageHandler(null)
        }
        val customTabsChannel = BasicMessageChannel(messenger,
            "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.supportsCustomTabs", codec, null)
        if (api != null) {
            customTabsChannel.setMessageHandler(UrlLauncherHandler(api, 3))
        } else {
            customTabsChannel.setMessageHandler(null)
        }
        val closeChannel = BasicMessageChannel(messenger,
            "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.closeWebView", codec, null)
        if (api != null) {
            closeChannel.setMessageHandler(UrlLauncherHandler(api, 4))
        } else {
            closeChannel.setMessageHandler(null)
        }
    }

    /**
     * Follows the same pattern for nine shared_preferences channels, with indices 0 to 8 from
     * remove to getAll. One task queue is created first and handed to every channel, so their
     * handlers run on that queue. A null api clears all nine handlers.
     */
    @JvmStatic
    fun setUpSharedPreferences(messenger: BinaryMessenger, api: PreferencesApi?) {
        // Each call to this method creates a fresh queue.
        val taskQueue = messenger.createTaskQueue()
        val codec = PreferencesCodec.INSTANCE
        val removeChannel = BasicMessageChannel(messenger,
            "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.remove", codec, taskQueue)
        if (api != null) {
            removeChannel.setMessageHandler(PreferencesHandler(api, 0))
        } else {
            removeChannel.setMessageHandler(null)
        }
        val setBoolChannel = BasicMessageChannel(messenger,
            "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.setBool", codec, taskQueue)
        if (api != null) {
            setBoolChannel.setMessageHandler(PreferencesHandler(api, 1))
        } else {
            setBoolChannel.setMessageHandler(null)
        }
        val setStringChannel = BasicMessageChannel(messenger,
            "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.setString", codec, taskQueue)
        if (api != null) {
            setStringChannel.setMessageHandler(PreferencesHandler(api, 2))
        } else {
            setStringChannel.setMessageHandler(null)
        }
        val setIntChannel = BasicMessageChannel(messenger,
            "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.setInt", codec, taskQueue)
        if (api != null) {
            setIntChannel.setMessageHandler(PreferencesHandler(api, 3))
        } else {
            setIntChannel.setMessageHandler(null)
        }
        val setDoubleChannel = BasicMessageChannel(messenger,
            "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.setDouble", codec, taskQueue)
        if (api != null) {
            setDoubleChannel.setMessageHandler(PreferencesHandler(api, 4))
        } else {
            setDoubleChannel.setMessageHandler(null)
        }
        val setEncodedListChannel = BasicMessageChannel(messenger,
            "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.setEncodedStringList", codec, taskQueue)
        if (api != null) {
            setEncodedListChannel.setMessageHandler(PreferencesHandler(api, 5))
        } else {
            setEncodedListChannel.setMessageHandler(null)
        }
        val setDeprecatedListChannel = BasicMessageChannel(messenger,
            "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.setDeprecatedStringList", codec, taskQueue)
        if (api != null) {
            setDeprecatedListChannel.setMessageHandler(PreferencesHandler(api, 6))
        } else {
            setDeprecatedListChannel.setMessageHandler(null)
        }
        val clearChannel = BasicMessageChannel(messenger,
            "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.clear", codec, taskQueue)
        if (api != null) {
            clearChannel.setMessageHandler(PreferencesHandler(api, 7))
        } else {
            clearChannel.setMessageHandler(null)
        }
        val getAllChannel = BasicMessageChannel(messenger,
            "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.getAll", codec, taskQueue)
        if (api != null) {
            getAllChannel.setMessageHandler(PreferencesHandler(api, 8))
        } else {
            getAllChannel.setMessageHandler(null)
        }
    }

    /**
     * This helper and the following config readers go through config.t() and forward the option as
     * given, including null.
     */
    @JvmStatic
    fun containsOption(config: i0_2, option: c_2?): Boolean {
        return config.t().i(option)
    }

    @JvmStatic
    fun <T : X_2> createViewModel(factory: a0_2, modelClass: Class<T>, extras: Extras): X_2 {
        return factory.create(modelClass)
    }

    @JvmStatic
    fun findOptions(config: i0_2, matcher: OptionMatcher?) {
        config.t().P(matcher)
    }

    /**
     * The stored value is cast to D0_2, so any other type raises ClassCastException.
     */
    @JvmStatic
    fun getCaptureType(config: B0_2): D0_2 {
        return config.y(B0_2.N) as D0_2
    }

    /**
     * Adds delay and duration in milliseconds, then multiplies by 1,000,000 to get nanoseconds.
     * For example, a 100 ms delay and a 300 ms duration give 400,000,000.
     */
    @JvmStatic
    fun getDurationNanos(spec: DurationSpec, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): Long {
        val duration = spec.getDurationMillis()
        return (spec.getDelayMillis() + duration) * 1000000L
    }

    /**
     * DynamicRange.DEFAULT is handed to S with the key. The !! then throws NullPointerException if
     * the result is null.
     */
    @JvmStatic
    fun getDynamicRange(config: B0_2): DynamicRange {
        val range = config.S(S_2.s, DynamicRange.DEFAULT) as DynamicRange?
        return range!!
    }

    /**
     * Evaluates the spec at its own computed duration, which gives the value reached at the end
     * for these start, target and velocity vectors.
     */
    @JvmStatic
    fun getTargetValue(spec: VectorizedSpec, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector {
        return spec.getValueFromNanos(
            spec.getDurationNanos(initialValue, targetValue, initialVelocity),
            initialValue,
            targetValue,
            initialVelocity
        )
    }

    @JvmStatic
    fun getOptionPriority(config: i0_2, option: c_2?): H_2 {
        return config.t().R(option)
    }

    /**
     * Hands 0 to S with the key and casts the result to Int, so a non-Int value throws
     * ClassCastException. Both stabilization-mode readers follow this same pattern.
     */
    @JvmStatic
    fun getSurfaceOccupancyPriority(config: B0_2): Int {
        return config.S(B0_2.O, 0) as Int
    }

    @JvmStatic
    fun getPriorities(config: i0_2, option: c_2?): Set<*> {
        return config.t().K(option)
    }

    @JvmStatic
    fun getPreviewStabilizationMode(config: B0_2): Int {
        return config.S(B0_2.J, 0) as Int
    }

    @JvmStatic
    fun getVideoStabilizationMode(config: B0_2): Int {
        return config.S(B0_2.P, 0) as Int
    }

    /**
     * The check is inclusive. With a duration of 500,000,000 ns, the animation counts as finished
     * at 500,000,000 but not at 499,999,999.
     */
    @JvmStatic
    fun isFinishedAt(animation: Animation, playTimeNanos: Long): Boolean {
        return playTimeNanos >= animation.getDurationNanos()
    }

    /**
     * Hands Boolean.FALSE to S with the key and casts the result to Boolean.
     * isHighResolutionDisabled works the same way.
     */
    @JvmStatic
    fun isZslDisabled(config: B0_2): Boolean {
        return config.S(B0_2.M, java.lang.Boolean.FALSE) as Boolean
    }

    @JvmStatic
    fun isHighResolutionDisabled(config: B0_2): Boolean {
        return config.S(B0_2.L_3, java.lang.Boolean.FALSE) as Boolean
    }

    @JvmStatic
    fun listOptions(config: i0_2): Set<*> {
        return config.t().A()
    }

    @JvmStatic
    fun retrieveOption(config: i0_2, option: c_2?): Any? {
        return config.t().y(option)
    }

    @JvmStatic
    fun retrieveOptionOrDefault(config: i0_2, option: c_2?, defaultValue: Any?): Any? {
        return config.t().S(option, defaultValue)
    }

    @JvmStatic
    fun retrieveOptionWithPriority(config: i0_2, option: c_2?, priority: H_2?): Any? {
        return config.t().m(option, priority)
    }

    /**
     * floatToIntBits maps every NaN to one bit pattern but keeps 0f and -0f apart. For example, 0f
     * with add 7 and factor 31 gives 217. Int overflow wraps around.
     */
    @JvmStatic
    fun hashFloat(value: Float, add: Int, factor: Int): Int {
        return (java.lang.Float.floatToIntBits(value) + add) * factor
    }

    @JvmStatic
    fun barcodeSizeSum(value: Int, first: Int, second: Int): Int {
        return com.google.android.gms.internal.mlkit_vision_barcode_bundled.U_2.z(value) + first + second
    }

    /**
     * Multiplying before dividing keeps precision; for example, 7 * 3 / 2 + 1 = 11, because
     * integer division truncates toward zero. A zero denominator throws ArithmeticException, and
     * the product can overflow Int before the division.
     */
    @JvmStatic
    fun scaleAndOffset(value: Int, numerator: Int, denominator: Int, offset: Int): Int {
        return value * numerator / denominator + offset
    }

    /**
     * For example, "w=", 640, "x", 480, "" gives "w=640x480". A null middle or suffix appears as
     * the text "null".
     */
    @JvmStatic
    fun joinIntParts(prefix: String, first: Int, middle: String?, second: Int, suffix: String?): String {
        return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString()
    }

    /**
     * The fragment is appended through its toString, and a null fragment appears as "null".
     */
    @JvmStatic
    fun appendFragment(prefix: String, fragment: androidx.fragment.app.H_2?, suffix: String?): String {
        return StringBuilder(prefix).append(fragment).append(suffix).toString()
    }

    /**
     * Kotlin's nullable String plus writes a null on either side as the text "null", so null plus
     * "a" gives "nulla".
     */
    @JvmStatic
    fun concat(first: String?, second: String?): String {
        return first + second
    }

    /**
     * Changes builder in place and returns its full text. For example, a builder holding "x" with
     * 5 and ',' gives "x5,".
     */
    @JvmStatic
    fun appendIntAndChar(builder: StringBuilder, value: Int, suffix: Char): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }
}
