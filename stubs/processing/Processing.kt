// Stand-in for the camera library's surface processor, which no registry serves: it renders nothing;
// it keeps its renderer, its input surfaces and its output surfaces by output.
package processing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import gl.GlRenderer
import surface.PreviewSurfaceRequest
import surface.SurfaceResultListener
import java.util.concurrent.Executor

/** An output of the processor: it hands out its surface, and tells [listener] when it must be closed. */
class SurfaceOutput(private val surface: Surface) {
    @JvmField var closeListener: Any? = null

    fun getSurface(executor: Executor, listener: Any): Surface {
        closeListener = listener
        return surface
    }
}

open class ChannelHandler(@JvmField val executor: Executor, @JvmField val glHandler: Handler) : SurfaceTexture.OnFrameAvailableListener {
    @JvmField var inputSurfaceCount = 0
    @JvmField val renderer = GlRenderer()
    @JvmField val outputSurfaces = LinkedHashMap<SurfaceOutput, Surface>()
    @JvmField var framesAvailable = 0

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        framesAvailable++
    }
}

/** Frees an input's texture and surface once it is released. */
class SurfaceReleaseCallback(
    private val processor: ChannelHandler,
    private val request: PreviewSurfaceRequest,
    private val texture: SurfaceTexture,
    private val surface: Surface,
) : SurfaceResultListener {
    override fun onResult(surface: Surface) {
        texture.setOnFrameAvailableListener(null)
        texture.release()
        this.surface.release()
        processor.inputSurfaceCount--
    }
}
