// Stand-in for Compose UI's Android-only Bitmap.asImageBitmap: copies the bitmap's pixels into a desktop image.
package androidx.compose.ui.graphics

import android.graphics.Bitmap
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ImageInfo

fun Bitmap.asImageBitmap(): ImageBitmap {
    val pixels = IntArray(width * height)
    getPixels(pixels, 0, width, 0, 0, width, height)
    val bytes = ByteArray(pixels.size * 4)
    pixels.forEachIndexed { i, argb ->
        bytes[i * 4] = (argb and 0xff).toByte()
        bytes[i * 4 + 1] = (argb shr 8 and 0xff).toByte()
        bytes[i * 4 + 2] = (argb shr 16 and 0xff).toByte()
        bytes[i * 4 + 3] = (argb ushr 24).toByte()
    }
    val bitmap = org.jetbrains.skia.Bitmap()
    bitmap.allocPixels(ImageInfo.makeN32(width, height, ColorAlphaType.UNPREMUL))
    bitmap.installPixels(bytes)
    return bitmap.asComposeImageBitmap()
}
