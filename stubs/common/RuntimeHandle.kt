// Stand-in for an engine task queue handle, which also serves as the crash reporter's clock.
package common

interface RuntimeHandle {
    fun getCurrentTimeMillis(): Long = System.currentTimeMillis()
}
