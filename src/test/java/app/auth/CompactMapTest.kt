/*
 * Exercises MapBase through the standard MutableMap views and HashTableSupport's table helpers.
 * The first test fills the map with 301 entries, one with a null key, then removes entries through
 * the entry set, the key set and the key iterator, and checks that the map follows each change
 * made through a view. The second test checks the fail-fast iterator rules. The last checks which
 * array type newTable picks for each size and that a slot reads back what was written.
 */
package app.auth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.AbstractMap.SimpleEntry

class CompactMapTest {
    @Test
    fun viewsIterateLookUpAndRemove() {
        val map: MutableMap<Any?, Any?> = MapBase<Any?, Any?>()
        // Keys 0 to 299 plus the null key give the 301 entries counted below.
        for (i in 0 until 300) map[i] = "v$i"
        map[null] = "n"
        assertEquals(301, map.size)
        assertEquals((0 until 300).map { "v$it" }.toSet() + "n", map.entries.map { it.value }.toSet())
        assertEquals((0 until 300).toSet() + setOf(null), map.keys.toSet())

        val entries = map.entries
        val keys = map.keys
        assertTrue(SimpleEntry(7, "v7") in map.entries)
        assertFalse(SimpleEntry(7, "v8") in map.entries)
        // Removing an entry matches both key and value: 7 with v8 leaves the entry in place, 7
        // with v7 removes it.
        assertFalse(entries.remove(SimpleEntry<Any?, Any?>(7, "v8")))
        assertTrue(entries.remove(SimpleEntry<Any?, Any?>(7, "v7")))
        assertTrue(keys.remove(null))
        assertFalse(keys.remove(null))
        // 301 entries minus key 7 and the null key leaves 299.
        assertEquals(299, map.size)
        assertNull(map[7])

        val keyIterator = keys.iterator()
        // Removing through the iterator drops every even key; with 7 already gone, 149 odd keys
        // remain.
        while (keyIterator.hasNext()) if ((keyIterator.next() as Int) % 2 == 0) keyIterator.remove()
        assertEquals((0 until 300).filter { it % 2 == 1 && it != 7 }.toSet(), map.keys.toSet())
        for (i in 1 until 300 step 2) if (i != 7) assertEquals("v$i", map[i])
        keys.clear()
        assertTrue(map.isEmpty())
    }

    @Test
    fun iteratorRejectsChangesMadeBehindIt() {
        val map: MutableMap<String, Int> = MapBase<String, Int>()
        map["a"] = 1
        val entries = map.entries.iterator()
        map["b"] = 2
        assertThrows(ConcurrentModificationException::class.java) { entries.next() }
        assertThrows(IllegalStateException::class.java) { map.keys.iterator().remove() }
    }

    @Test
    fun tableSizesAndSlots() {
        // 1000 is not a power of two, so newTable rejects it with the message checked below.
        val error = assertThrows(IllegalArgumentException::class.java) { HashTableSupport.newTable(1000) }
        assertEquals("must be power of 2 between 2^1 and 2^30: 1000", error.message)
        assertTrue(HashTableSupport.newTable(256) is ByteArray)
        assertTrue(HashTableSupport.newTable(1024) is ShortArray)
        assertTrue(HashTableSupport.newTable(131072) is IntArray)
        val table = HashTableSupport.newTable(256)
        // 200 does not fit in a signed byte, so reading it back as 200 shows that readEntry treats
        // byte slots as unsigned.
        HashTableSupport.writeEntry(3, 200, table)
        assertEquals(200, HashTableSupport.readEntry(3, table))
    }
}
