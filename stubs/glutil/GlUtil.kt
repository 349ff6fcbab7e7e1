// Stand-in for the renderer's GL error check.
package glutil

import android.opengl.GLES20

object GlErrors {
    @JvmStatic
    fun check(label: String) {
        val error = GLES20.glGetError()
        if (error != GLES20.GL_NO_ERROR) throw IllegalStateException("$label: glError 0x" + Integer.toHexString(error))
    }
}
