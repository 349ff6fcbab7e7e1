// Stand-in for the drawing library's transform, which no registry serves under these names.
package A1

/** Something drawn through a transform. */
interface c_2

/** A draw transform: it keeps the translation applied so far and counts the applied transforms. */
class d_2 {
    var x = 0f
        private set
    var y = 0f
        private set
    var applied = 0
        private set

    /** Translates by [dx], [dy]. */
    fun j(dx: Float, dy: Float) {
        x += dx
        y += dy
    }

    /** Applies the transform at the current origin. */
    fun g() {
        applied++
    }
}
