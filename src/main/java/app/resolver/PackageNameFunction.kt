package app.resolver

import android.content.pm.ResolveInfo
import kotlin.jvm.internal.Lambda

/**
 * Mode 0 maps a [ResolveInfo] to its package name; any other mode tells whether a
 * package name is absent from [DetectorOptions.excludedPackages].
 */
class PackageNameFunction(arity: Int, @JvmField val mode: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        // A non-zero mode returns a boxed Boolean. A null name is passed to contains unchanged.
        if (this.mode != 0) {
            value as String?
            return !DetectorOptions.excludedPackages.contains(value)
        }
        value as ResolveInfo
        return value.activityInfo.packageName
    }

    companion object {
        @JvmField
        val packageFilter: PackageNameFunction

        @JvmField
        val packageNameMapper: PackageNameFunction

        init {
            // Both are shared one-argument instances, usable wherever a one-argument function is
            // expected.
            packageNameMapper = PackageNameFunction(1, 0)
            packageFilter = PackageNameFunction(1, 1)
        }
    }
}
