// Stand-in for the camera library's future helpers, which no registry serves under these names.
package K

/** A future callback. */
interface c_2 {
    fun d(o: Any?)
    fun onFailure(error: Throwable)
}

/** A future chain; [e] is its completer, set once. */
class d_2 {
    var e: p1.h_2? = null
}

/** A list future; [W] is its completer, set once. */
class l {
    var W: p1.h_2? = null
}
