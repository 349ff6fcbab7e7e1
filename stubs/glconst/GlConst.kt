// Stand-in for the renderer's texture parameters: linear filtering, clamped edges.
package glconst

import android.opengl.GLES20

object GlTextureParams {
    const val minFilter = GLES20.GL_TEXTURE_MIN_FILTER
    const val magFilter = GLES20.GL_TEXTURE_MAG_FILTER
    const val minFilterValue = GLES20.GL_LINEAR.toFloat()
    const val magFilterValue = GLES20.GL_LINEAR.toFloat()
    const val wrapS = GLES20.GL_TEXTURE_WRAP_S
    const val wrapT = GLES20.GL_TEXTURE_WRAP_T
    const val wrapMode = GLES20.GL_CLAMP_TO_EDGE
}
