// Stand-in for the crash reporter's user metadata, which no registry serves: it holds the reporter's
// workers and keeps the custom keys last written by a background write (no crash report files here).
package client

class ClientHolder(@JvmField val workers: Any?) {
    @Volatile
    var customKeys: Map<String, String> = emptyMap()
        private set

    @Volatile
    var internalKeys: Map<String, String> = emptyMap()
        private set

    fun writeKeys(keys: Map<String, String>, isInternal: Boolean) {
        if (isInternal) internalKeys = keys else customKeys = keys
    }
}
