// Stand-in for the barcode library's bundled protobuf pieces: two binding types and the varint size.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled

class m0_2

class E0_2

object U_2 {
    /** Bytes that [value] takes as an unsigned varint. */
    @JvmStatic
    fun z(value: Int): Int = if (value == 0) 1 else (38 - Integer.numberOfLeadingZeros(value)) / 7
}
