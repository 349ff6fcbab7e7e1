// Stand-in for Compose text's platform font loading (fonts.*): requests, families, a typeface factory over
// android.graphics.Typeface, and a result that may be cached.
package fonts

import android.graphics.Typeface

open class FontFamilyBase

class DefaultFamily : FontFamilyBase()

class NamedFamily(@JvmField val name: String) : FontFamilyBase()

data class FontRequest(@JvmField val family: Any?, @JvmField val weight: Int, @JvmField val style: Int)

class ReadMetricsContinuation(@JvmField val value: Any?, @JvmField val cacheable: Boolean)

class TypefaceFactory {
    fun createDefault(weight: Int, style: Int): Typeface = Typeface.create(Typeface.DEFAULT, weight, style == 1)

    fun createNamed(family: NamedFamily, weight: Int, style: Int): Typeface = Typeface.create(Typeface.create(family.name, Typeface.NORMAL), weight, style == 1)
}

class TypefaceAdapter(@JvmField val typefaces: Any = TypefaceFactory())

class FontResolver(@JvmField val typefaceAdapter: TypefaceAdapter = TypefaceAdapter())
