/*
 * Iterates a MapBase by slot index, from 0 up to entryCount, and returns either keys or immutable
 * key-value entries. It compares the map's metadata with a snapshot to detect changes made outside
 * the iterator. remove deletes through the map and then continues from the freed slot.
 */
package app.auth;

import java.util.AbstractMap;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks a MapBase's packed entries: kind 1 yields entries, kind 0 yields keys. */
public final class EntryIterator implements Iterator {
    public final MapBase map;

    public final int kind;

    private int nextIndex;

    private int lastIndex = -1;

    /**
     * Snapshot of map.metadata. MapBase adds 32 to it when it adds a new key, removes a key or
     * clears, but not when it replaces a value, so only structural changes cause a mismatch.
     */
    private int expectedMetadata;

    public EntryIterator(MapBase map, int kind) {
        this.map = map;
        this.kind = kind;
        this.expectedMetadata = map.metadata;
    }

    @Override
    public boolean hasNext() {
        return nextIndex < map.entryCount;
    }

    @Override
    public Object next() {
        if (map.metadata != expectedMetadata) {
            throw new ConcurrentModificationException();
        }
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // lastIndex remembers the slot just returned so that remove knows which key to delete;
        // after the first next, lastIndex is 0 and nextIndex is 1.
        lastIndex = nextIndex++;
        Object key = map.requireKeys()[lastIndex];
        return kind == 0 ? key : new AbstractMap.SimpleImmutableEntry(key, map.requireValues()[lastIndex]);
    }

    // The map moves its last entry into the freed slot, so that slot is visited next.
    @Override
    public void remove() {
        // Allows one remove per next, because lastIndex is reset to -1 below.
        if (lastIndex < 0) {
            throw new IllegalStateException();
        }
        if (map.metadata != expectedMetadata) {
            throw new ConcurrentModificationException();
        }
        map.remove(map.requireKeys()[lastIndex]);
        nextIndex = lastIndex;
        lastIndex = -1;
        // The removal added 32 to metadata; taking the new value lets this iterator continue
        // without a ConcurrentModificationException.
        expectedMetadata = map.metadata;
    }
}
