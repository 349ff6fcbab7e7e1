// Stand-ins for shrunk helpers: a buffered little-endian reader over okio, and small library helpers.
package N5

import okio.BufferedSource
import okio.Source
import okio.buffer

/** A buffered source read in little-endian order. */
class c3_2(private val source: BufferedSource) : java.io.Closeable {
    fun m(): Int = source.readIntLe()
    fun x(): Short = source.readShortLe()
    fun s(): Long = source.readLongLe()
    fun I(byteCount: Long) = source.skip(byteCount)
    fun z(byteCount: Long): String = source.readUtf8(byteCount)
    override fun close() = source.close()

    companion object {
        @JvmStatic
        fun a(source: Source): c3_2 = c3_2(source.buffer())
    }
}

/** A library's per-application holder, built from the application context. */
object N2_2 {
    @JvmStatic
    fun a(context: android.content.Context): Any = context.applicationContext ?: context
}

/** Finds where a selection edge lands inside its line's bounds. */
object r4_2 {
    @JvmStatic
    fun a(layout: k0.B_2, offset: Int, start: Boolean, reversed: Boolean): Float = layout.p(offset)
}
