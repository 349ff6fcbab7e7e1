// Stand-in for the drawing library's draw context, which no registry serves under this name; the
// debugging session's inbound event processor goes by the same name and keeps the events handed to it.
package L2

/** A draw context of [size] (packed width and height) with its transform; [t] takes inbound events. */
class a_2(private var size: Long = 0L) {
    private val transform = A1.d_2()
    val events = mutableListOf<H2.o_2>()

    fun p(): Long = size

    fun A(size: Long) {
        this.size = size
    }

    fun l(): A1.d_2 = transform

    fun t(event: H2.o_2) {
        events.add(event)
    }
}
