// Stand-in for the places library's bundled protobuf varint size.
package com.google.android.libraries.places.internal

object zzasx {
    /** Bytes that [value] takes as an unsigned varint. */
    @JvmStatic
    fun zzB(value: Int): Int = if (value == 0) 1 else (38 - Integer.numberOfLeadingZeros(value)) / 7
}
