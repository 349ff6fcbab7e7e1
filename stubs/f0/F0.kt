// Stand-ins for the Compose pager's shrunk state holders, and a lazy-list parameter type (g_2).
package f0

fun interface K_2 {
    fun b(): Any?
}

class L_2(@JvmField val a: K_2)

/** Holds the current page offset reader. */
class u_2(@JvmField val a: t_2)

fun interface t_2 {
    fun e(): Float
}

class g_2
