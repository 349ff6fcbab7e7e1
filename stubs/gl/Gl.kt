// Stand-in for the camera library's GL renderer, which no registry serves: no GL context is made; it
// keeps its texture ids, its GL thread and the output surfaces registered with it.
package gl

import android.view.Surface

class GlRenderer {
    @JvmField var initialized = false
    @JvmField var glThread: Thread? = null
    @JvmField var externalTextureId = 0
    @JvmField var primaryTextureId = 0
    @JvmField var secondaryTextureId = 0
    val outputSurfaces = ArrayList<Surface>()

    /** Makes the renderer ready on the calling thread, with its textures numbered from 1. */
    fun init() {
        glThread = Thread.currentThread()
        externalTextureId = 1
        primaryTextureId = 2
        secondaryTextureId = 3
        initialized = true
    }

    fun registerOutputSurface(surface: Surface) {
        outputSurfaces.add(surface)
    }
}

object GlUtils {
    @JvmStatic
    fun checkInitialized(initialized: Boolean, expected: Boolean) =
        check(initialized == expected) { if (expected) "OpenGlRenderer is not initialized" else "OpenGlRenderer is already initialized" }

    @JvmStatic
    fun checkGlThread(glThread: Thread?) = check(glThread === Thread.currentThread()) { "Method call must be called on the GL thread." }
}
