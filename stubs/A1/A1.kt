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

    /** The draw context this transform belongs to. */
    @JvmField var e: Any? = null
    /** The clip rectangles applied (left, top, right, bottom), innermost last; [o] saves and [m] restores them. */
    val clips = ArrayList<FloatArray>()
    private val saved = ArrayList<Int>()

    fun o() {
        saved.add(clips.size)
    }

    fun m() {
        val size = saved.removeAt(saved.size - 1)
        while (clips.size > size) clips.removeAt(clips.size - 1)
    }

    fun i(left: Float, top: Float, right: Float, bottom: Float, op: Int) {
        clips.add(floatArrayOf(left, top, right, bottom))
    }

    /** Applies the transform at the current origin. */
    fun g() {
        applied++
    }
}
