// Stand-ins for navigation-compose's shrunk dialog navigator: its state marks an entry's transition done.
package d2

class h_2 {
    val completed = ArrayList<c2.i_2>()
    fun c(entry: c2.i_2, popping: Boolean) {
        completed.add(entry)
    }
}

class i_2(private val state: h_2) {
    fun b(): h_2 = state
}
