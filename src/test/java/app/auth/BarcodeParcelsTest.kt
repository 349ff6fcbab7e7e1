/*
 * Checks the safe-parcel classes: a nested barcode value written and read back through its CREATOR
 * must give identical bytes, and the tests also check the object header and field ids, skipping of
 * unknown fields, defaults for missing ones, and refusal of a parcel whose header lacks the
 * expected id. bytes marshals a value, and readBack rebuilds it through a creator.
 */
package app.auth

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BarcodeParcelsTest {
    private fun bytes(value: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        return parcel.marshall().also { parcel.recycle() }
    }

    private fun <T> readBack(value: Parcelable, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        // The position is reset to 0 because writing leaves it at the end, where the creator would
        // find nothing to read.
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    private val start = VersionParcel(2026, 12, 16, 9, 30, 0, true, "20261216T093000Z")
    private val barcode = DeviceStatusInfo(
        256, "raw", "display", byteArrayOf(1, 2, 3), arrayOf(Point(1, 2), Point(3, 4)), 4,
        ItemInfo(1, "a@b.it", "subject", "body"), IntStringParcelable(2, "+39 06 1234"),
        StringPairParcelable("hello", "+39 333"), AuthTokenInfo(2, "home", "secret"),
        ExtraInfo("site", "https://example.org"), MetaInfo(41.9, 12.5),
        ParcelableResult("party", "desc", "Rome", "org", "CONFIRMED", start, null),
        ParcelableDocument(
            HeaderInfo("Ada Lovelace", null, null, "Ada", null, "Lovelace", null), "Org", "Title",
            arrayOf(IntStringParcelable(1, "555")), arrayOf(ItemInfo(2, "x@y.it", null, null)), arrayOf("https://a.b"),
            arrayOf(CodeNamesParcel(1, arrayOf("Via Roma 1", "Roma"))),
        ),
        ParcelableRecord("DL", "Ada", null, "Lovelace", "F", "Street", "City", "RM", "00100", "X1", "2020", "2030", "1815", "IT"),
    )

    @Test
    fun barcodeReadsBackEqualThroughItsCreator() {
        val back = readBack(barcode, DeviceStatusInfo.CREATOR)
        // Equal marshalled bytes show every field survived the trip, including those the
        // assertions below do not name.
        assertArrayEquals(bytes(barcode), bytes(back))
        assertEquals("display", back.description)
        assertEquals(Point(3, 4), back.points[1])
        assertEquals("+39 06 1234", back.secondaryInfo.text)
        assertEquals("secret", back.statusInfo.authToken)
        assertEquals(2, back.statusInfo.statusCode)
        assertEquals(41.9, back.metaInfo.latitude, 0.0)
        assertEquals(2026, back.hintInfo.firstVersion.first)
        assertTrue(back.hintInfo.firstVersion.flag)
        // A null nested value reads back as null rather than as an empty object.
        assertNull(back.hintInfo.secondVersion)
        assertEquals("Roma", back.errorInfo.codeNames[0].names[1])
        assertEquals("555", back.errorInfo.intStringItems[0].text)
        assertEquals("IT", back.debugInfo.fourteenth)
        assertNull(back.debugInfo.third)
    }

    @Test
    fun headerCarriesTheMagicAndEachFieldItsId() {
        val parcel = Parcel.obtain()
        CounterInfo(640, 480, 7, 90, 123456789L).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The first int is the object header, whose field id must be 20293; the second is the byte
        // length of everything after these two ints, hence dataSize minus 8.
        assertEquals(20293, SafeParcelReader.getFieldId(parcel.readInt()))
        val size = parcel.readInt()
        assertEquals(parcel.dataSize() - 8, size)
        val ids = mutableListOf<Int>()
        while (parcel.dataPosition() < parcel.dataSize()) {
            val header = SafeParcelReader.readHeader(parcel)
            ids += SafeParcelReader.getFieldId(header)
            // Field 5 holds the long and is read; every other field is skipped by its own length.
            if (ids.last() == 5) assertEquals(123456789L, SafeParcelReader.readLong(parcel, header))
            else SafeParcelReader.skipUnknownField(parcel, header)
        }
        assertEquals(listOf(2, 3, 4, 5, 6), ids)
        // Rewinding lets the creator read the same bytes and rebuild all five values.
        parcel.setDataPosition(0)
        val back = CounterInfo.CREATOR.createFromParcel(parcel)
        assertEquals(listOf<Any>(640, 480, 7, 90, 123456789L), listOf(back.count, back.flags, back.kind, back.size, back.timestamp))
    }

    @Test
    fun unknownFieldsAreSkippedAndMissingOnesReadAsDefaults() {
        val parcel = Parcel.obtain()
        val start = ParcelWriter.beginObject(parcel, 20293)
        ParcelWriter.writeString(parcel, 9, "from a newer writer")
        ParcelWriter.writeString(parcel, 2, "number")
        ParcelWriter.finishObject(parcel, start)
        parcel.setDataPosition(0)
        val back = IntStringParcelable.CREATOR.createFromParcel(parcel)
        // Field 9 is unknown to IntStringParcelable and skipped; no number field was written, so
        // it reads as 0, while field 2 gives the text.
        assertEquals(0, back.number)
        assertEquals("number", back.text)
    }

    @Test(expected = SafeParcelReader.ParseException::class)
    fun aParcelWithoutTheMagicIsRefused() {
        val parcel = Parcel.obtain()
        StringPairParcelable("a", "b").writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The header is overwritten with field id 7, so the creator finds an id other than 20293
        // and throws ParseException.
        parcel.writeInt(0xFFFF0000.toInt() or 7)
        parcel.setDataPosition(0)
        StringPairParcelable.CREATOR.createFromParcel(parcel)
    }
}
