package app.ui

/**
 * Provides conversion between 32 and 16 bit floats. 16-bit floats are stored in a short.
 */
object Half {
    /**
     * Converts the specified half-precision float value into a single-precision
     * float value. NaN and positive or negative infinity are kept.
     *
     * @param half A half-precision float value
     * @return A single-precision float value
     */
    fun halfToFloat(half: Short): Float {
        val bits = half.toInt() and 0xffff
        // -0x8000 keeps only bit 15, since bits is already limited to 16 bits.
        val s = bits and -0x8000
        val e = bits ushr 10 and 0x1f
        val m = bits and 1023

        var outE = 0
        var outM = 0
        if (e == 0) { // Denormal or 0
            if (m != 0) {
                // Convert denorm fp16 into normalized fp32
                var o = Float.fromBits(126 shl 23 or m)
                // 126 shl 23 is 0.5f, so o is 0.5 + m·2^-24; taking away 0.5 leaves m·2^-24, the
                // denormal's value.
                o -= HALF

                return if (s != 0) -o else o
            }
        } else {
            outM = m shl 13
            if (e == 0x1f) { // Infinite or NaN
                outE = 0xff
                if (outM != 0) {
                    // set the quiet NaN bit
                    outM = outM or 0x00400000
                }
            } else {
                // Rebias from 15 to 127: half exponent 15 (1.0) becomes 127.
                outE = e + (127 - 15)
            }
        }

        // The sign moves from bit 15 to bit 31; a zero half gives a signed zero.
        val out = (s shl 16) or (outE shl 23) or outM
        return Float.fromBits(out)
    }

    /**
     * Converts the specified single-precision float value into a
     * half-precision float value. NaN and infinities are kept, values too
     * large for a half become infinity and values too small are flushed to 0.
     *
     * @param flt A single-precision float value
     * @return A half-precision float value
     */
    fun floatToHalf(flt: Float): Short {
        val bits = flt.toRawBits()
        val s = bits ushr 31
        var e = bits ushr 23 and 0xff
        val m = bits and 0x7fffff
        var outE = 0
        var outM = 0

        if (e == 0xff) { // Infinite or NaN
            // Any NaN becomes the quiet NaN 0x0200; its payload is not kept.
            outM = if (m != 0) 0x0200 else 0
            outE = 0x1f
        } else {
            e -= 127 - 15
            // After rebias, 0x1f and above cannot be a finite half.
            if (e >= 0x1f) {
                // Overflow, return signed infinity
                outE = 0x1f
            } else if (e <= 0) {
                // Underflow
                if (e >= -10) {
                    // The fp32 mantissa with its leading 1 is right shifted to fit the denorm fp16
                    var shifted = (0x800000 or m) shr (1 - e)
                    // Bit 12 is the highest bit dropped by the shift of 13; when set, the value
                    // rounds up.
                    if ((shifted and 0x1000) != 0) {
                        // round up
                        shifted += 0x2000
                    }
                    outM = shifted shr 13
                }
            } else {
                outM = m shr 13
                // Rounds on bit 12 of the float mantissa, the first bit the shift drops.
                if ((bits and 0x1000) != 0) {
                    // round up; a carry out of the mantissa increments the exponent
                    return ((e shl 10 or outM) + 1 or (s shl 15)).toShort()
                }
                outE = e
            }
        }
        return ((s shl 15) or (outE shl 10) or outM).toShort()
    }

    val HALF = Float.fromBits(126 shl 23)
}
