// Stand-in for the camera library's set of quirks: the first quirk of a class.
package quirks

class QuirkSet(private val quirks: List<Any>) {
    fun get(type: Class<*>): Any? = quirks.firstOrNull { type.isInstance(it) }
}
