/*
 * Checks the array splice helpers by index, the bit reader by shifting, and that findByName
 * returns the first type made with a name, or null.
 */
package app.auth

import catalog.NamedType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ArrayBitsTest {
    @Test
    fun splicesArraysAndReadsBitFields() {
        val abc = arrayOf<Any?>("a", "b", "c")
        assertArrayEquals(arrayOf<Any?>("a", 1, 2, "b", "c"), insertTwo(abc, 1, 1, 2))
        assertArrayEquals(arrayOf("a", "d"), removeTwo(1, arrayOf("a", "b", "c", "d")))
        assertArrayEquals(arrayOf("a", "c"), removeOne(1, abc))
        // 96 shifted right by 5 is 3; -1 shifted by 27 gives 31 rather than -1, so the sign is not
        // carried in.
        assertEquals(3, extractBits(96, 5))
        assertEquals(31, extractBits(-1, 27))
    }

    @Test
    fun findsTheFirstTypeByName() {
        val first = NamedType("twin")
        NamedType("twin")
        assertSame(first, "twin".findByName())
        assertNull("absent".findByName())
    }
}
