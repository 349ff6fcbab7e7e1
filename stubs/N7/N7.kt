// Stand-in for the barcode library's barcode source, which no registry serves under this name.
package N7

import android.graphics.Point
import android.graphics.Rect

interface a_2 {
    fun A(): K6.c_2?
    fun a(): M7.f_2?
    fun e(): Int
    fun g(): M7.c_2?
    fun getUrl(): M7.g_2?
    fun h(): String?
    fun j(): Rect?
    fun l(): ByteArray?
    fun m(): String?
    fun o(): r.u1_2?
    fun p(): Int
    fun q(): Array<Point>?
    fun r(): M7.d_2?
    fun s(): M7.e_2?
    fun v(): B6.c_2?
    fun x(): A7.b_2?
}
