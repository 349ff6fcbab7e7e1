// Stand-in for a shrunk library reader of an event's time.
package d8

fun interface i_2 {
    fun n(event: c8.d_2): Any
}
