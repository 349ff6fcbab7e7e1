// Stand-ins for Compose UI's focus requester under its shrunk names.
package C0

object h_2 {
    /** The "enter" focus direction. */
    @JvmField
    val w = 7
}

class o_2 {
    val requests = ArrayList<Int>()
    fun a(direction: Int) {
        requests.add(direction)
    }
}
