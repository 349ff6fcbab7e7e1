/*
 * Raises an IllegalStateException with the given message; raise never returns normally.
 */
package errors

object Failures {
    @JvmStatic
    fun raise(message: String): Nothing = throw IllegalStateException(message)
}
