// Stand-in for a shrunk library processor of changes.
package A2

fun interface a_2 {
    fun b(changes: D8.i_2)
}
