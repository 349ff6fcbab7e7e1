// Stand-in for the font resolver's result cache (caching.ResultCache): results kept by request.
package caching

class ResultCache {
    val entries = LinkedHashMap<Any?, Any?>()

    fun put(key: Any?, value: Any?) {
        entries[key] = value
    }

    fun remove(key: Any?) {
        entries.remove(key)
    }
}
