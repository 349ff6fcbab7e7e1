/*
 * Checks typed views built from positional builder slots: RecordSnapshot and FloatBounds read
 * their slots by casting them, and SessionCredentials compares by its credential and number.
 */
package app.auth

import config.Builder
import data.BinaryMessengerHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import records.RecordBuilder

class LogValuesTest {
    /**
     * Five distinct values, so a slot read from the wrong position would show up in the asserts.
     */
    private fun bounds() = FloatBounds(BinaryMessengerHolder().apply { first = 0.1f; second = 0.2f; third = 0.9f; fourth = 0.8f; fifth = 0.75f })

    @Test
    fun recordSnapshotBuildsFromItsBuilderSlots() {
        val bounds = bounds()
        val snapshot = RecordSnapshot(RecordBuilder().apply { first = "a"; second = "b"; third = 1f; fourth = 2f; fifth = 3L; sixth = bounds })
        assertEquals(listOf("a", "b", 1f, 2f, 3L), listOf(snapshot.primaryText, snapshot.secondaryText, snapshot.primaryValue, snapshot.secondaryValue, snapshot.longValue))
        assertSame(bounds, snapshot.bounds)
        assertEquals(listOf(0.1f, 0.2f, 0.9f, 0.8f, 0.75f), listOf(bounds.first, bounds.second, bounds.third, bounds.fourth, bounds.fifth))
    }

    @Test(expected = ClassCastException::class)
    fun aSlotOfAnotherTypeFailsTheCast() {
        // The slot is cast without a type check, so a String in the Float slot throws.
        RecordSnapshot(RecordBuilder().apply { third = "not a float" })
    }

    @Test
    fun sessionCredentialsAreEqualByCredentialAndValue() {
        val credential = Credential()
        fun of(c: Credential?, v: Int?) = SessionCredentials(Builder().apply { first = c; second = v })
        assertEquals(of(credential, 3), of(credential, 3))
        assertEquals(of(credential, 3).hashCode(), of(credential, 3).hashCode())
        assertEquals(of(null, null), of(null, null))
        assertNotEquals(of(credential, 3), of(credential, 4))
        // Two separately created Credential objects make the credentials unequal even though the
        // numbers match.
        assertNotEquals(of(credential, 3), of(Credential(), 3))
    }
}
