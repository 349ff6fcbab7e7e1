/*
 * Writes minimal OpenType files to memory-mapped temp files and checks that MetadataReader finds
 * the emoji metadata in the meta table. When it cannot, it must fail with one fixed IOException
 * message.
 */
package app.auth

import androidx.emoji2.text.flatbuffer.FlatBufferBuilder
import androidx.emoji2.text.flatbuffer.MetadataList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

class MetadataReaderTest {
    // An OpenType file whose table directory lists `tags`; a "meta" table carries the emoji metadata.
    private fun font(vararg tags: String, numTables: Int = tags.size): MappedByteBuffer {
        val builder = FlatBufferBuilder(64)
        val sha = builder.createString("sha")
        MetadataList.finishMetadataListBuffer(builder, MetadataList.createMetadataList(builder, 7, MetadataList.createListVector(builder, IntArray(0)), sha))
        val metadata = builder.sizedByteArray()
        // The header takes 12 bytes and each tag's table record takes 16; every record points to
        // this offset, where the meta table is written.
        val tableOffset = 12 + 16 * tags.size
        val buffer = ByteBuffer.allocate(tableOffset + 28 + metadata.size)
        buffer.putInt(0x00010000).putShort(numTables.toShort()).put(ByteArray(6))
        for (tag in tags) buffer.put(tag.toByteArray()).putInt(0).putInt(tableOffset).putInt(0)
        // The meta table holds 12 zero bytes and a count of 1, then one data map tagged Emji whose
        // data starts 28 bytes in: 16 bytes before the map plus the 12-byte map itself.
        buffer.put(ByteArray(12)).putInt(1).put("Emji".toByteArray()).putInt(28).putInt(metadata.size).put(metadata)
        val file = File.createTempFile("font", ".ttf").apply { deleteOnExit(); writeBytes(buffer.array()) }
        RandomAccessFile(file, "r").use { return it.channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length()) }
    }

    @Test
    fun readsTheEmojiMetadataTable() {
        val metadata = MetadataReader.readMetadata(font("head", "meta"))
        assertEquals(7, metadata.version())
        assertEquals("sha", metadata.sourceSha())
        assertEquals(0, metadata.listLength())
    }

    @Test
    fun fontsWithoutReadableMetadataAreRejected() {
        // The first font has no meta table; the second declares 101 tables but holds only one
        // record.
        for (font in listOf(font("head", "cmap"), font("meta", numTables = 101))) {
            val error = assertThrows(IOException::class.java) { MetadataReader.readMetadata(font) }
            assertEquals("Cannot read metadata.", error.message)
        }
    }
}
