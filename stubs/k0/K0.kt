// Stand-ins for Compose's text-field selection state under its shrunk names: the value, the offset
// mapping, the text layout (offsets to lines and horizontal positions) and the layout coordinates.
package k0

class G_2(@JvmField val d: String)

/** The text field value: its text and its selection (start in the high 32 bits, end in the low). */
class A_2(@JvmField val a: G_2, @JvmField val b: Long)

fun interface H_2 {
    fun b(offset: Int): Int
}

/** A packed cursor position. */
class I_2(private val packed: Long) {
    fun a(): Long = packed
}

/** A one-line-per-[lineLength] monospaced layout of [charWidth] wide characters. */
class B_2(private val textLength: Int, private val lineLength: Int, private val charWidth: Float, private val lineHeight: Float) {
    fun f(offset: Int): Int = offset / lineLength
    fun j(line: Int): Int = line * lineLength
    fun e(line: Int, visibleEnd: Boolean): Int = minOf((line + 1) * lineLength, textLength)
    fun p(offset: Int): Float = (offset - j(f(offset))) * charWidth
    fun b(offset: Int): I_2 = I_2(androidx.compose.ui.util.packFloats(p(offset), (f(offset) + 1) * lineHeight))
}

/** Layout coordinates placed at [origin] in the window. */
class F_2(private val origin: Long) {
    fun q(source: F_2, offset: Long): Long = androidx.compose.ui.util.packFloats(
        D0.c_2.c(offset) + D0.c_2.c(source.origin) - D0.c_2.c(origin),
        D0.c_2.d(offset) + D0.c_2.d(source.origin) - D0.c_2.d(origin)
    )
}

class E_2(@JvmField val a: B_2, @JvmField val b: F_2)

class J_2(@JvmField val a_3: G_2?)

class D_2(@JvmField val a: J_2, @JvmField val g: F_2?, private val layout: E_2?) {
    fun c(): E_2? = layout
}

class z_2(private val value: A_2, @JvmField val b: H_2, @JvmField val d: D_2?) {
    @JvmField val n = n0.X_2(null)
    @JvmField val o = n0.X_2(null)
    fun h(): A_2 = value
}

object C_2 {
    @JvmField
    val `$SwitchMap$j0$z_2` = intArrayOf(1, 2, 3)
}
