// Stand-in for a library state holder, which no registry serves under this name.
package E0

class b_2

/** Compose's Color.copy(alpha) over a packed colour. */
object r_2 {
    @JvmStatic
    fun b(alpha: Float, color: Long): Long = androidx.compose.ui.graphics.Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
/** A focus state. */
class p_2
