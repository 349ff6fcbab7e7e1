// Stand-in for the monitoring agent's shrunk SQL statement holder.
package I7

class e_2(@JvmField val b: Any, private val sql: String) {
    fun d(): String = sql
}
