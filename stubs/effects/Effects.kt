// Stand-in for the camera library's dual surface processor, which no registry serves: like the single
// one, with a primary and a secondary input texture.
package effects

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import processing.ChannelHandler
import surface.SurfaceResultListener
import java.util.concurrent.Executor

class StreamHandler(executor: Executor, glHandler: Handler) : ChannelHandler(executor, glHandler) {
    @JvmField var primaryTexture: SurfaceTexture? = null
    @JvmField var secondaryTexture: SurfaceTexture? = null
}

/** Frees an input's texture and surface once it is released. */
class TextureReleaseCallback(private val processor: StreamHandler, private val texture: SurfaceTexture, private val surface: Surface) :
    SurfaceResultListener {
    override fun onResult(surface: Surface) {
        texture.setOnFrameAvailableListener(null)
        texture.release()
        this.surface.release()
        processor.inputSurfaceCount--
    }
}
