// Stand-in for the camera library's surface requests and outputs, which no registry serves: a request
// asks for a surface of a resolution and is told when it is released; an output hands out its surface.
package surface

import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor

fun interface CaptureCallback {
    fun onCaptureCompleted(result: Any?)
}

/** Told when a provided surface is no longer used. */
fun interface SurfaceResultListener {
    fun onResult(surface: Surface)
}

/** Told a new transformation of a requested surface. */
fun interface TransformationListener {
    fun onTransformationInfo(info: Any)
}

class PreviewSurfaceRequest(@JvmField val resolution: Size, @JvmField val isPrimary: Boolean = true) {
    @JvmField val lock = Any()
    @JvmField var transformationListener: TransformationListener? = null
    @JvmField var transformationExecutor: Executor? = null
    @JvmField var transformationInfo: Any? = null
    @JvmField var surface: Surface? = null
    private var resultListener: SurfaceResultListener? = null
    private var resultExecutor: Executor? = null

    fun provideSurface(surface: Surface, executor: Executor, listener: SurfaceResultListener) {
        this.surface = surface
        resultExecutor = executor
        resultListener = listener
    }

    /** The consumer is done with the surface: the provider's listener frees it. */
    fun release() {
        val s = surface ?: return
        surface = null
        resultExecutor?.execute { resultListener?.onResult(s) }
    }
}

/** Releasing it frees what it holds. */
class SurfaceHandle(private val onRelease: Runnable?) {
    @JvmField var released = false

    fun release() {
        if (released) return
        released = true
        onRelease?.run()
    }
}

/** An output's request to be closed. */
class SurfaceOutputEvent(@JvmField val output: Any)

fun interface SurfaceProvider {
    fun onSurfaceRequested(request: PreviewSurfaceRequest)
}

/** Runs a transformation listener with its transformation. */
class SurfaceTask(private val listener: TransformationListener, private val info: Any, private val kind: Int) : Runnable {
    override fun run() = listener.onTransformationInfo(info)
}
