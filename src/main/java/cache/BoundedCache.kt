package cache

/** Custom keys and values, each cut to [maxEntrySize] characters. */
class BoundedCache(@JvmField val maxEntrySize: Int) {
    private val entries = HashMap<String, String>()

    /** Stores [value] (null as "") under [key]; returns false when the stored value is already the same. */
    @Synchronized
    fun update(key: String?, value: String?): Boolean {
        val name = truncate(maxEntrySize, requireNotNull(key) { "Custom attribute key must not be null." })!!
        val text = if (value == null) "" else truncate(maxEntrySize, value)!!
        if (entries[name] == text) {
            return false
        }
        entries[name] = text
        return true
    }

    /** A copy of the stored keys and values. */
    @get:Synchronized
    val keys: Map<String, String>
        get() = HashMap(entries)

    companion object {
        /** [value] cut to [maxLength] characters, trimmed; null stays null. */
        @JvmStatic
        fun truncate(maxLength: Int, value: String?): String? {
            val trimmed = value?.trim() ?: return null
            return if (trimmed.length > maxLength) trimmed.substring(0, maxLength) else trimmed
        }
    }
}
