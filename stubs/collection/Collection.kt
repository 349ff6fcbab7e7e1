// Stand-in for the collection library's open-addressing hash tables (scatter map and set), whose slot
// arrays and insert index the callers read directly: one metadata byte a slot, eight to a Long word; a
// byte below 128 marks a full slot, and the last word and the last byte of the last group are never full.
package collection

object ScatterConstants {
    const val EMPTY = 0x80L
    const val DELETED = 0xFEL

    @JvmField
    val emptyGroup: LongArray = longArrayOf(-0x7f7f7f7f7f7f7f80L, -0x7f7f7f7f7f7f7f80L)
}

/** The slots shared by the map and the set: metadata, keys and (for a map) values. */
abstract class ScatterTable(initialCapacity: Int) {
    @JvmField var metadata: LongArray = ScatterConstants.emptyGroup
    @JvmField var keys: Array<Any?> = arrayOfNulls(0)
    @JvmField var values: Array<Any?> = arrayOfNulls(0)
    var size = 0
        private set
    private var capacity = 0
    private var used = 0

    init {
        initialize(normalize(initialCapacity))
    }

    private fun normalize(n: Int): Int {
        var capacity = 7
        while (capacity * 7 / 8 <= n) capacity = capacity * 2 + 1
        return capacity
    }

    private fun initialize(capacity: Int) {
        this.capacity = capacity
        metadata = LongArray((capacity - 7) / 8 + 2) { -0x7f7f7f7f7f7f7f80L }
        keys = arrayOfNulls(capacity)
        values = arrayOfNulls(capacity)
        size = 0
        used = 0
    }

    private fun meta(slot: Int): Long = (metadata[slot shr 3] shr ((slot and 7) shl 3)) and 0xffL

    private fun setMeta(slot: Int, value: Long) {
        val shift = (slot and 7) shl 3
        metadata[slot shr 3] = (metadata[slot shr 3] and (0xffL shl shift).inv()) or (value shl shift)
    }

    private fun hash(key: Any?): Int = (key?.hashCode() ?: 0) * -0x3361d2af

    fun findKeyIndex(key: Any?): Int {
        val h = hash(key)
        var slot = (h ushr 7) % capacity
        while (true) {
            val m = meta(slot)
            if (m == ScatterConstants.EMPTY) return -1
            if (m == (h and 0x7f).toLong() && keys[slot] == key) return slot
            slot = (slot + 1) % capacity
        }
    }

    /** The slot of [key]; when it is absent a slot is claimed for it and its bitwise inverse returned. */
    fun findInsertIndex(key: Any?): Int {
        val index = findKeyIndex(key)
        if (index >= 0) return index
        if (used + 1 > capacity * 7 / 8) resize(normalize(size + 1))
        val h = hash(key)
        var slot = (h ushr 7) % capacity
        while (meta(slot) < 128L) slot = (slot + 1) % capacity
        if (meta(slot) == ScatterConstants.EMPTY) used++
        setMeta(slot, (h and 0x7f).toLong())
        keys[slot] = key
        size++
        return slot.inv()
    }

    private fun resize(newCapacity: Int) {
        val oldKeys = keys
        val oldValues = values
        val oldMetadata = metadata
        initialize(newCapacity)
        for (i in oldKeys.indices) {
            if (((oldMetadata[i shr 3] shr ((i and 7) shl 3)) and 0xffL) < 128L) {
                val slot = findInsertIndex(oldKeys[i]).inv()
                values[slot] = oldValues[i]
            }
        }
    }

    fun removeValueAt(index: Int): Any? {
        val old = values[index]
        setMeta(index, ScatterConstants.DELETED)
        keys[index] = null
        values[index] = null
        size--
        return old
    }

    fun isEmpty(): Boolean = size == 0

    fun clear() {
        initialize(capacity)
    }
}

open class ScatterMap(initialCapacity: Int = 6) : ScatterTable(initialCapacity) {
    operator fun get(key: Any?): Any? {
        val index = findKeyIndex(key)
        return if (index >= 0) values[index] else null
    }

    fun remove(key: Any?): Any? {
        val index = findKeyIndex(key)
        return if (index >= 0) removeValueAt(index) else null
    }
}

open class ScatterSet<E>(initialCapacity: Int = 6) : ScatterTable(initialCapacity) {
    fun add(element: E): Boolean = findInsertIndex(element) < 0

    fun remove(element: E): Boolean {
        val index = findKeyIndex(element)
        if (index < 0) return false
        removeValueAt(index)
        return true
    }

    operator fun contains(element: E): Boolean = findKeyIndex(element) >= 0
}
