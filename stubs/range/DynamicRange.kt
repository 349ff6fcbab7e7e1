// Stand-in for the camera library's dynamic range: encoding and bit depth, 0 for unspecified.
package range

data class DynamicRange(val encoding: Int, val bitDepth: Int) {
    companion object {
        @JvmField val DEFAULT = DynamicRange(0, 0)
    }
}
