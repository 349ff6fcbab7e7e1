/*
 * Keeps entries packed in slots 0 to entryCount-1 of three parallel arrays and chains slots that
 * share a bucket through the entries array. The low bits of each entry hold the next 1-based slot;
 * the high bits hold the hash bits above the mask. put appends at slot entryCount and links the
 * new entry at the head of its bucket, doubling the table or the arrays as needed. Removal moves
 * the last entry into the freed slot so the slots stay packed. The count in metadata lets
 * EntryIterator detect changes.
 */
package app.auth;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/**
 * Compact hash map: entries are packed at the front of parallel key, value and entry arrays, and
 * the hash table (see HashTableSupport) holds 1-based entry indices. The low 5 bits of metadata
 * hold log2 of the table size; the bits above count modifications in steps of 32.
 */
public class MapBase<K, V> extends AbstractMap<K, V> {
    /**
     * Lets removeHelper tell an absent key apart from a key that maps to null.
     */
    public static final Object NOT_FOUND = new Object();

    /**
     * Null until the first put; while it is null every lookup reports not found.
     */
    public Object table;

    public int[] entries;

    public Object[] keys;

    public Object[] values;

    public int entryCount;

    public int metadata;

    /** This map keeps its entries in its own arrays and never hands them to a delegate map. */
    public Map<K, V> delegateOrNull() {
        return null;
    }

    public boolean needsAllocArrays() {
        return table == null;
    }

    /**
     * With the size bits at 2, as after the first put, the mask is 3 and the table has 4 buckets.
     */
    public int hashTableMask() {
        return (1 << (metadata & 31)) - 1;
    }

    public int[] requireEntries() {
        return entries;
    }

    public Object[] requireKeys() {
        return keys;
    }

    public Object[] requireValues() {
        return values;
    }

    public int indexOf(Object key) {
        if (needsAllocArrays()) {
            return -1;
        }
        int hash = Hashing.smearedHash(key);
        int mask = hashTableMask();
        // readEntry gives the 1-based slot at the head of the chain; 0 ends a chain, which is why
        // slots are stored plus one.
        int next = HashTableSupport.readEntry(hash & mask, table);
        while (next != 0) {
            int index = next - 1;
            int entry = entries[index];
            // Compares the stored high hash bits first, so equals runs only on likely matches;
            // Objects.equal also matches a null key, whose hash is 0.
            if ((entry & ~mask) == (hash & ~mask) && com.google.common.base.Objects.equal(key, keys[index])) {
                return index;
            }
            // The low bits of the entry name the next slot in the chain.
            next = entry & mask;
        }
        return -1;
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOf(key) != -1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V get(Object key) {
        int index = indexOf(key);
        return index == -1 ? null : (V) values[index];
    }

    @SuppressWarnings("unchecked")
    @Override
    public V put(K key, V value) {
        int index = indexOf(key);
        // Replacing a value leaves metadata unchanged, so open iterators keep going.
        if (index != -1) {
            V old = (V) values[index];
            values[index] = value;
            return old;
        }
        // On the first put the map allocates a table of 4 buckets, sets metadata to 2 (log2 of 4)
        // and creates arrays of 4.
        if (needsAllocArrays()) {
            table = HashTableSupport.newTable(4);
            metadata = 2;
            entries = new int[4];
            keys = new Object[4];
            values = new Object[4];
        }
        int newIndex = entryCount;
        // Keeps entryCount no larger than the mask. With 4 buckets (mask 3), adding at newIndex 3
        // gives 4 > 3, so the table doubles to 8 before the entry is linked.
        if (newIndex + 1 > hashTableMask()) {
            resizeTable(2 * (hashTableMask() + 1));
        }
        // The arrays grow separately from the table, doubling when the next slot is past their
        // end; the fifth entry (newIndex 4) grows them from 4 to 8.
        if (newIndex == keys.length) {
            entries = Arrays.copyOf(entries, 2 * newIndex);
            keys = Arrays.copyOf(keys, 2 * newIndex);
            values = Arrays.copyOf(values, 2 * newIndex);
        }
        keys[newIndex] = key;
        values[newIndex] = value;
        // Reads the mask again because resizeTable may just have changed the size bits.
        link(newIndex, hashTableMask(), table);
        entryCount++;
        // Adds 32, so the low 5 size bits are left unchanged.
        metadata += 32;
        return null;
    }

    // Puts entry index at the head of its bucket chain.
    private void link(int index, int mask, Object table) {
        int hash = Hashing.smearedHash(keys[index]);
        // Stores the hash bits above the mask, with the old bucket head as the next link; the
        // bucket then points at this slot.
        entries[index] = (hash & ~mask) | HashTableSupport.readEntry(hash & mask, table);
        HashTableSupport.writeEntry(hash & mask, index + 1, table);
    }

    /**
     * Relinks every slot into a fresh table, because both the bucket and the stored high bits
     * depend on the mask; the slots themselves do not move.
     */
    private void resizeTable(int size) {
        Object newTable = HashTableSupport.newTable(size);
        for (int index = 0; index < entryCount; index++) {
            link(index, size - 1, newTable);
        }
        table = newTable;
        // Keeps the modification count and replaces the size bits; for size 8 they become 3.
        metadata = (metadata & ~31) | Integer.numberOfTrailingZeros(size);
    }

    /** Unlinks and removes the entry of key; returns its value, or NOT_FOUND when the key is absent. */
    public Object removeHelper(Object key) {
        if (needsAllocArrays()) {
            return NOT_FOUND;
        }
        int mask = hashTableMask();
        int index = HashTableSupport.findIndex(key, null, mask, table, entries, keys, null);
        if (index == -1) {
            return NOT_FOUND;
        }
        Object old = values[index];
        // Must run while entryCount still includes the removed entry, because moveLastEntry takes
        // entryCount - 1 as the last slot.
        moveLastEntry(index, mask);
        entryCount--;
        metadata += 32;
        return old;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V remove(Object key) {
        Object old = removeHelper(key);
        return old == NOT_FOUND ? null : (V) old;
    }

    /** Fills the unlinked slot dstIndex with the last entry and points that entry's link at its new place. */
    public void moveLastEntry(int dstIndex, int mask) {
        int srcIndex = entryCount - 1;
        // If the removed slot was already the last one, nothing moves and only the clearing below
        // runs.
        if (dstIndex < srcIndex) {
            Object key = keys[srcIndex];
            keys[dstIndex] = key;
            values[dstIndex] = values[srcIndex];
            entries[dstIndex] = entries[srcIndex];
            int tableIndex = Hashing.smearedHash(key) & mask;
            int next = HashTableSupport.readEntry(tableIndex, table);
            // The moved entry is reached either from its bucket head or from an earlier entry's
            // next link. Whichever points at srcIndex + 1 is rewritten to dstIndex + 1, and a
            // rewritten entry keeps its stored high bits.
            if (next == srcIndex + 1) {
                HashTableSupport.writeEntry(tableIndex, dstIndex + 1, table);
            } else {
                int previous;
                do {
                    previous = next - 1;
                    next = entries[previous] & mask;
                } while (next != srcIndex + 1);
                entries[previous] = (entries[previous] & ~mask) | (dstIndex + 1);
            }
        }
        // Clears the old last slot so the arrays drop its references.
        keys[srcIndex] = null;
        values[srcIndex] = null;
        entries[srcIndex] = 0;
    }

    @Override
    public int size() {
        return entryCount;
    }

    @Override
    public void clear() {
        if (needsAllocArrays()) {
            return;
        }
        Arrays.fill(keys, 0, entryCount, null);
        Arrays.fill(values, 0, entryCount, null);
        Arrays.fill(entries, 0, entryCount, 0);
        // A fresh table of the same size drops every chain; metadata keeps its size bits and gains
        // 32.
        table = HashTableSupport.newTable(hashTableMask() + 1);
        entryCount = 0;
        metadata += 32;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new EntrySetView(this, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Set<K> keySet() {
        return new EntrySetView(this, 1);
    }
}
