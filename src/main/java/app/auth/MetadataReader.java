/*
 * Finds emoji metadata in a memory-mapped font: it walks the big-endian table directory to the
 * meta table, scans that table's data maps for one of two accepted tags, then hands the
 * little-endian flatbuffer there to MetadataList. A missing table or entry, or a table count over
 * 100, ends in IOException.
 */
package app.auth;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import androidx.emoji2.text.flatbuffer.MetadataList;

public abstract class MetadataReader {

    public static MetadataList readMetadata(MappedByteBuffer buffer) throws IOException {
        // The duplicate has its own position and byte order, so the caller's buffer keeps its
        // position.
        ByteBuffer byteBuffer = buffer.duplicate();
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        byteBuffer.position(byteBuffer.position() + 4);
        // Masking reads the 16-bit count unsigned, so 0xFFFF becomes 65535, which the limit
        // rejects.
        int numTables = byteBuffer.getShort() & 65535;
        if (numTables > 100)
            throw new IOException("Cannot read metadata.");
        long offset = -1L;
        byteBuffer.position(byteBuffer.position() + 6);
        int i = 0;
        while (i < numTables) {
            int tag = byteBuffer.getInt();
            // Each directory record is 16 bytes: tag, four skipped bytes, an unsigned offset, four
            // skipped bytes.
            byteBuffer.position(byteBuffer.position() + 4);
            long tableOffset = byteBuffer.getInt() & 0xFFFFFFFFL;
            byteBuffer.position(byteBuffer.position() + 4);

            // 1835365473 is the table tag "meta"
            if (1835365473 == tag) {
                offset = tableOffset;
                break;
            } else {
                i++;
            }
        }

        if (offset != -1L) {
            byteBuffer.position((int) (offset - byteBuffer.position() + byteBuffer.position()));
            byteBuffer.position(byteBuffer.position() + 12);
            long dataCount = byteBuffer.getInt() & 0xFFFFFFFFL;
            int entry = 0;
            while (entry < dataCount) {
                int tag = byteBuffer.getInt();
                long dataOffset = byteBuffer.getInt() & 0xFFFFFFFFL;
                byteBuffer.getInt(); // skip length

                if (1164798569 != tag && 1701669481 != tag) {
                    entry++;
                    continue;
                }

                // Data-map offsets count from the start of the meta table, hence adding offset.
                byteBuffer.position((int) (dataOffset + offset));
                MetadataList metadataBuffer = new MetadataList();
                ByteBuffer dataBuffer = byteBuffer.order(ByteOrder.LITTLE_ENDIAN); // 切换字节序
                int dataPos = dataBuffer.position();
                // The int at dataPos is the root offset counted from dataPos, so the root table
                // starts at dataPos plus that value.
                return metadataBuffer.__assign(dataBuffer.getInt(dataPos) + dataPos, byteBuffer);
            }
        }

        throw new IOException("Cannot read metadata.");
    }
}
