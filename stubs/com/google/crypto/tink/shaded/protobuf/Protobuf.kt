// Stand-in for the crypto library's shaded protobuf varint size, under the name the code uses.
package com.google.crypto.tink.shaded.protobuf

object k_2 {
    /** Bytes that [value] takes as an unsigned varint. */
    @JvmStatic
    fun u(value: Int): Int = if (value == 0) 1 else (38 - Integer.numberOfLeadingZeros(value)) / 7
}
