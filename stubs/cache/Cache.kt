// Stand-in for library caches, which no registry serves: the crash reporter's value truncation and the
// barcode library's scan and result caches.
package cache

class BoundedCache {
    companion object {
        /** [value] cut to [maxLength] characters, trimmed; null stays null. */
        @JvmStatic
        fun truncate(maxLength: Int, value: String?): String? {
            val trimmed = value?.trim() ?: return null
            return if (trimmed.length > maxLength) trimmed.substring(0, maxLength) else trimmed
        }
    }
}

object ScanCache {
    @JvmField val entries = HashMap<Any, Any?>()
}

object ResultCache {
    @JvmField val entries = HashMap<Any, Any?>()
}
