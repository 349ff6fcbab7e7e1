// Stand-in for the barcode library's barcode source, which no registry serves under this name.
package N7

import android.graphics.Point
import android.graphics.Rect

interface a_2 {
    fun getContactInfo(): K6.c_2?
    fun getPhone(): M7.f_2?
    fun getFormat(): Int
    fun getDriverLicense(): M7.c_2?
    fun getUrl(): M7.g_2?
    fun getRawValue(): String?
    fun getBoundingBox(): Rect?
    fun getRawBytes(): ByteArray?
    fun getDisplayValue(): String?
    fun getCalendarEvent(): r.u1_2?
    fun getValueType(): Int
    fun getCornerPoints(): Array<Point>?
    fun getEmail(): M7.d_2?
    fun getSms(): M7.e_2?
    fun getGeoPoint(): B6.c_2?
    fun getWifi(): A7.b_2?
}
