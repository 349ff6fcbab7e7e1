// Stand-in for the camera library's output close callback, which no registry serves.
package outputs

import processing.ChannelHandler
import processing.SurfaceOutput

/** Told that [output] must be closed: the processor forgets its surface. */
class SurfaceOutputCallback(private val kind: Int, private val processor: ChannelHandler, private val output: SurfaceOutput) {
    fun accept(event: Any?) {
        processor.outputSurfaces.remove(output)
    }
}
