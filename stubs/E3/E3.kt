// Stand-in for the camera library's packet batch, which no registry serves under this name.
package E3

import java.util.LinkedList

/** A batch: its status, a pending value and its queued packets. */
class n_2 {
    var a: A.F_2? = null
    var b: Any? = null
    val c = LinkedList<E5.f_2>()
}
