// Stand-in for Compose material's ripple radius (m0.q_2) under its compiled name, and a shrunk Compose state
// holder with a boolean flag.
package m0

object q_2 {
    /** The radius that covers the drawing area from its centre; a bounded ripple reaches 10 dp further. */
    @JvmStatic
    fun a(scope: T0.I_2, bounded: Boolean, size: Long): Float {
        val covering = Math.hypot(D0.f_2.d(size).toDouble(), D0.f_2.b(size).toDouble()).toFloat() / 2.0f
        return if (bounded) covering + scope.t(10.0f) else covering
    }
}

class a_2(@JvmField val Y: n0.X_2)
