// Stand-in for the camera library's transformation listener of a processor input, which no registry serves.
package transforms

import surface.PreviewSurfaceRequest
import surface.TransformationListener

/** Keeps the latest transformation of [request]'s input. */
class TransformationCallback(private val kind: Int, private val processor: Any, private val request: PreviewSurfaceRequest) :
    TransformationListener {
    @JvmField var latest: Any? = null

    override fun onTransformationInfo(info: Any) {
        latest = info
    }
}
