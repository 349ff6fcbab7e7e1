// Stand-in for a task failure receiver, which no registry serves under this name.
package X5

fun interface j_2 {
    fun c(e: Exception)
}
