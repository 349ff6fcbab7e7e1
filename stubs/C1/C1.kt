// Stand-in for the camera library's precondition checks, which no registry serves under these names.
package C1

object d_2 {
    /** Throws IllegalStateException with [message] when [condition] is false. */
    fun g(message: String, condition: Boolean) {
        check(condition) { message }
    }
}
