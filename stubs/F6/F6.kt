// Stand-in for the monitoring agent's timestamp provider, which no registry serves.
package F6

fun interface d_2 {
    fun invoke(): Any
}
