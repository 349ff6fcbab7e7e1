// Stand-in for the camera library's device quirk list, which no registry serves under these names.
package C

/** The quirks that apply to this device; the host device has none. */
class b_2(private val quirks: List<Any>) {
    fun d(quirkClass: Class<*>): Any? = quirks.firstOrNull { quirkClass.isInstance(it) }

    companion object {
        @JvmField
        val a = b_2(emptyList())
    }
}
