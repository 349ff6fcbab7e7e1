// Stand-ins for Compose's rectangle and scroll delta.
package geometry

data class Bounds(val top: Float, val bottom: Float)

data class Delta(val value: Float) {
    companion object {
        @JvmField
        val Zero = Delta(0f)
    }
}
