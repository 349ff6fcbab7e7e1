// Stand-in for Compose material's ripple state layer (L8.b_2) under its compiled name.
package L8

/** The state layer of a ripple: [a] whether it is bounded, [c] its animated alpha. */
class b_2(@JvmField val rippleAlpha: n0.X_2, @JvmField val a: Boolean) {
    @JvmField val c: Any = a0.d_2(0.0f)
}
