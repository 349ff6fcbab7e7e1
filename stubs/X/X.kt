// Stand-ins for the collection library's scatter map and set under their shrunk names: the same tables
// as collection.ScatterMap / ScatterSet, with the shrunk member names.
package X

import collection.ScatterMap
import collection.ScatterSet

class s_2(initialCapacity: Int) : ScatterMap(initialCapacity) {
    fun e(key: Any?): Int = findInsertIndex(key)
    val b: Array<Any?> get() = keys
    val c: Array<Any?> get() = values
}

open class w_2 : ScatterSet<Any?>() {
    val b: Array<Any?> get() = keys
    val a: LongArray get() = metadata
    fun e() = clear()
}
