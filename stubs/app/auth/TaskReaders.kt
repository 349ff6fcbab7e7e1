// Stand-ins for Play services' blocking task wait (served Tasks.await) and the mobile SDK's typed map reader.
package app.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import work.MapReadException

object TaskUtils {
    @JvmStatic fun await(task: Task<*>): Any? = Tasks.await(task)
}

object MapReader {
    /** The value under [key], null if it is null; a missing key or another type is a [MapReadException]. */
    @JvmStatic
    fun <T> getTyped(type: Class<T>, map: Map<*, *>?, key: String): T? {
        if (map == null || !map.containsKey(key)) throw MapReadException("Map does not contain an entry for key $key")
        val value = map[key] ?: return null
        if (!type.isInstance(value)) throw MapReadException("Value for key $key is not of type ${type.simpleName}")
        return type.cast(value)
    }
}
