// Stand-ins for navigation-compose's shrunk types: a back-stack entry and the owner that pops it.
package c2

class i_2(@JvmField val id: String)

class l {
    @JvmField val backStack = ArrayList<i_2>()
    fun d(entry: i_2) {
        backStack.remove(entry)
    }
}
