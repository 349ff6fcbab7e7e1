/*
 * Helpers for a compact hash table whose bucket heads live in a byte, short or int array and whose
 * entries pack a hash prefix with a link to the next entry. newTable picks the array width,
 * readEntry and writeEntry access slots as unsigned values, and findIndex walks one bucket chain
 * to unlink a match. A link holds an entry index plus one, so 0 ends a chain. addUnwrapped is
 * separate and flattens camera callbacks into a list.
 */
package app.auth;

import camera.CallbackAdapter;
import camera.CallbackContainer;
import java.util.ArrayList;

public abstract class HashTableSupport {
    // Unlinks the matching entry from its bucket chain and returns its index, or -1 if absent.
    public static int findIndex(Object key, Object value, int mask, Object table, int[] entries, Object[] keys, Object[] values) {
        int hash = Hashing.smearedHash(key);
        // The low bits (hash & mask) choose the bucket, while the high bits are stored in each
        // entry so that most non-matching keys are rejected before equals is called.
        int tableIndex = hash & mask;
        int next = readEntry(tableIndex, table);
        if (next != 0) {
            int prefixMask = ~mask;
            int prefix = hash & prefixMask;
            int previous = -1;
            while (true) {
                // Because links are stored as index plus one, a link of 3 refers to entries[2].
                int entryIndex = next - 1;
                int entry = entries[entryIndex];
                next = entry & mask;
                // When values is null only the key is compared; otherwise the value at the same
                // index must also be equal.
                if ((entry & prefixMask) == prefix && com.google.common.base.Objects.equal(key, keys[entryIndex])
                        && (values == null || com.google.common.base.Objects.equal(value, values[entryIndex]))) {
                    if (previous == -1) {
                        writeEntry(tableIndex, next, table);
                    } else {
                        // Keeps the predecessor's prefix bits and swaps its link for the removed
                        // entry's successor; with mask 0xF, entries[previous] 0x35 and next 7, the
                        // result is 0x37.
                        entries[previous] = entries[previous] & prefixMask | next & mask;
                    }
                    return entryIndex;
                }
                if (next == 0) {
                    return -1;
                }
                previous = entryIndex;
            }
        }
        return -1;
    }

    // table slots are read back as unsigned values
    public static int readEntry(int index, Object table) {
        if (table instanceof byte[]) {
            // Masking with 0xff reads a stored byte of -1 as 255, and the char cast reads a short
            // of -1 as 65535.
            return ((byte[]) table)[index] & 0xff;
        } else if (table instanceof short[]) {
            return (char) ((short[]) table)[index];
        } else {
            return ((int[]) table)[index];
        }
    }

    /**
     * A combined callback contributes each of its callbacks. A CallbackContainer contributes its
     * inner callback directly. Any other callback is wrapped in a CallbackAdapter before being added.
     */
    public static void addUnwrapped(final androidx.camera.core.impl.j_2 callback, final ArrayList transformedRight) {
        // Recursing on each inner callback flattens nesting of any depth and keeps the callbacks
        // in traversal order.
        if (callback instanceof androidx.camera.core.impl.k_2) {
            for (androidx.camera.core.impl.j_2 inner : ((androidx.camera.core.impl.k_2) callback).callbacks) {
                addUnwrapped(inner, transformedRight);
            }
        } else if (callback instanceof CallbackContainer) {
            transformedRight.add(((CallbackContainer) callback).callback);
        } else {
            transformedRight.add(new CallbackAdapter(callback));
        }
    }

    // picks the smallest array type able to hold indices for the given size
    public static Object newTable(int size) {
        // Integer.highestOneBit(size) equals size only for powers of two, so 48 (giving 32) is
        // rejected and 64 passes.
        if (size < 2 || size > 1073741824 || Integer.highestOneBit(size) != size) {
            throw new IllegalArgumentException("must be power of 2 between 2^1 and 2^30: " + size);
        } else if (size <= 256) {
            return new byte[size];
        } else if (size <= 65536) {
            return new short[size];
        } else {
            return new int[size];
        }
    }

    public static void writeEntry(int index, int value, Object table) {
        // Narrowing casts keep the low 8 or 16 bits, which readEntry reads back unsigned, so 255
        // written into a byte[] reads back as 255.
        if (table instanceof byte[]) {
            ((byte[]) table)[index] = (byte) value;
        } else if (table instanceof short[]) {
            ((short[]) table)[index] = (short) value;
        } else {
            ((int[]) table)[index] = value;
        }
    }
}
