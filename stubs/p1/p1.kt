// Stand-in for the concurrent library's future adapter, which no registry serves under these names.
package p1

/** Completes the future it was attached to. */
class h_2

/** Attaches a completer; returns a tag for the future. */
interface i_2 {
    fun k(completer: h_2): Any?
}
