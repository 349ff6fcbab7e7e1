// Stand-ins for the Compose text selection's shrunk types.
package j0

/** A lazily created value. */
class w0_2(private val create: () -> Any?) {
    fun c(): Any? = create()
}

class u0_2(@JvmField val a: c0.W_2, @JvmField val b: Float)

/** Which selection handle is dragged. */
enum class z_2 { SelectionStart, SelectionEnd, Cursor }
