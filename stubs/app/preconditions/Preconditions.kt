// Stand-in for Play services' argument checks.
package app.preconditions

object Preconditions {
    @JvmStatic
    fun checkNotEmpty(value: String?, message: String): String {
        require(!value.isNullOrEmpty()) { message }
        return value
    }
}
