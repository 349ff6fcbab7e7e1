// Stand-ins for Compose UI's draw-with-cache modifier under its shrunk names.
package B0

/** The cache draw scope: the drawing operations and the draw result the callback sets. */
class e_2 {
    @JvmField var d: T0.e_2? = null
    @JvmField var e: Any? = null
}

class d_2(@JvmField val d: e_2, @JvmField val e: (e_2) -> Unit)
