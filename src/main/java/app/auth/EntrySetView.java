/*
 * Presents a MapBase as a set, with kind choosing the view. Each operation first asks the map for
 * a delegate through delegateOrNull and, when one exists, forwards to that map's entrySet or
 * keySet. Otherwise it works on the MapBase's own table and its entry, key and value arrays. clear
 * and size ignore kind. Removing an entry without a delegate finds the slot by key and value,
 * moves the last entry into it, lowers entryCount and adds 32 to metadata.
 */
package app.auth;

import java.util.Objects;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/** Set view over a MapBase: kind 0 shows the entries, any other kind the keys. */
public final class EntrySetView extends AbstractSet {
    /**
     * The view holds no data of its own, so changes through it write straight into this map and
     * changes to the map show up in the view.
     */
    public final MapBase map;

    public final int kind;

    @Override
    public final void clear() {
        switch(kind) {
            case 1: {
                map.clear();
                return;
            }
            case 0: {
                map.clear();
                return;
            }
            default: {
                map.clear();
            }
        }
    }

    @Override
    public final int size() {
        switch(kind) {
            case 1: {
                return map.size();
            }
            case 0: {
                return map.size();
            }
            default: {
                return map.size();
            }
        }
    }

    @Override
    public final boolean remove(Object o) {
        switch(kind) {
            case 1: {
                MapBase owner = map;
                Map map = owner.delegateOrNull();
                if(map != null) {
                    return map.keySet().remove(o);
                } else {
                    // removeHelper returns MapBase.NOT_FOUND for an absent key; any other result
                    // counts as a removal.
                    return (owner.removeHelper(o)) != (MapBase.NOT_FOUND);
                }
            }
            case 0: {
                MapBase owner = map;
                Map map = owner.delegateOrNull();
                if(map != null) {
                    return map.entrySet().remove(o);
                }
                // An object that is not a Map.Entry cannot match, so the method returns false
                // without touching the map.
                boolean isEntrySet = o instanceof Map.Entry;
                boolean removed = false;
                if(isEntrySet) {
                    Map.Entry entry = (Map.Entry)o;
                    // When the owner reports needsAllocArrays, the method returns false before
                    // reading table, which is then required to be non-null.
                    if(owner.needsAllocArrays()) {
                        return false;
                    }
                    int mask = owner.hashTableMask();
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    Object table = owner.table;
                    Objects.requireNonNull(table);
                    // findIndex matches key and value together, so an entry whose key is present
                    // but whose value differs is not removed; -1 means no match.
                    int index = HashTableSupport.findIndex(key, value, mask, table, owner.requireEntries(), owner.requireKeys(), owner.requireValues());
                    if(index != (-1)) {
                        // moveLastEntry is called before entryCount is lowered, so it still sees
                        // the count that includes the removed entry.
                        owner.moveLastEntry(index, mask);
                        owner.entryCount--;
                        owner.metadata += 32;
                        return true;
                    }
                }
                return removed;
            }
            default: {
                MapBase owner = map;
                Map map1 = owner.delegateOrNull();
                if(map1 != null) {
                    return map1.keySet().remove(o);
                } else {
                    return (owner.removeHelper(o)) != (MapBase.NOT_FOUND);
                }
            }
        }
    }

    @Override
    public final boolean contains(Object element) {
        switch(kind) {
            case 1: {
                return map.containsKey(element);
            }
            case 0: {
                MapBase owner = map;
                Map map = owner.delegateOrNull();
                if(map != null) {
                    return map.entrySet().contains(element);
                }
                boolean isEntrySet = element instanceof Map.Entry;
                boolean found = false;
                if(isEntrySet) {
                    Map.Entry entry = (Map.Entry)element;
                    int index = owner.indexOf(entry.getKey());
                    // An entry counts as contained only if its key is found and the stored value
                    // equals its value under Objects.equal, which treats two nulls as equal. For
                    // example, a map holding a=null contains the entry (a, null).
                    if((index != (-1)) && (com.google.common.base.Objects.equal(owner.requireValues()[index], entry.getValue()))) {
                        return true;
                    }
                }
                return found;
            }
            default: {
                return map.containsKey(element);
            }
        }
    }

    @Override
    public final Iterator iterator() {
        switch(kind) {
            case 0: {
                MapBase owner = map;
                Map map = owner.delegateOrNull();
                if(map != null) {
                    return map.entrySet().iterator();
                }
                // The entry view passes 1 to EntryIterator and the key views pass 0, the opposite
                // of their kind numbers.
                return new EntryIterator(owner, 1);
            }
            default: {
                MapBase owner = map;
                Map map = owner.delegateOrNull();
                if(map != null) {
                    return map.keySet().iterator();
                }
                return new EntryIterator(owner, 0);
            }
        }
    }

    /**
     * Neither argument is checked, so any int is accepted as the kind.
     */
    public EntrySetView(MapBase owner, int viewKind) {
        super();
        kind = viewKind;
        map = owner;
    }
}
