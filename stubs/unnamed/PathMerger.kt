// Stand-in for the logging library's outlined helpers (R8 outlines): the property map of one field descriptor
// and its read-only copy.
package unnamed

import java.util.Collections

object PathMerger {
    @JvmStatic
    fun createMap(key: Class<*>, value: Any): HashMap<Class<*>, Any> = hashMapOf(key to value)

    @JvmStatic
    fun createEntry(key: Class<*>, value: Any) = createMap(key, value)

    @JvmStatic
    fun bind(key: Class<*>, value: Any) = createMap(key, value)

    @JvmStatic
    fun buildMap(key: Class<*>, value: Any) = createMap(key, value)

    @JvmStatic
    fun withProperty(key: Class<*>, value: Any) = createMap(key, value)

    @JvmStatic
    fun register(properties: HashMap<*, *>): Map<*, *> = Collections.unmodifiableMap(HashMap(properties))

    @JvmStatic
    fun build(properties: HashMap<*, *>) = register(properties)

    @JvmStatic
    fun toDescriptor(properties: HashMap<*, *>) = register(properties)
}
