// Stand-ins for the camera capture session's task group.
package session

fun interface CloseListener {
    fun onClose()
}

class TaskGroup {
    @JvmField val lock = Any()
    @JvmField val pending: MutableSet<Any?> = LinkedHashSet()
    @JvmField val tasks = ArrayList<Task2>()
    fun snapshot(): List<Task2> = synchronized(lock) { ArrayList(tasks) }
}

class Task2(@JvmField val group: TaskGroup, @JvmField val listener: CloseListener) {
    var closed = false
    fun close() {
        closed = true
    }
}
