package app.dispatch

import app.util.SerialExecutor
import cache.BoundedCache
import client.ClientHolder
import crashlytics.UserMetadata
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/** Background write of the crash reporter's metadata; [kind] picks what is written (6 the user id, 7 the custom keys). */
class TaskWrapper(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            6 -> {
                // The user id: written to the current session if it is marked, and the mark cleared.
                val metadata = target as UserMetadata
                val reference = metadata.storedValue
                synchronized(reference) {
                    if (!reference.isMarked) return
                    metadata.writer.writeMarkedValue(metadata.sessionId, reference.reference!!)
                    reference.set(reference.reference, false)
                }
            }
            7 -> {
                // Custom keys: frees the queued slot, then writes the keys if they were marked changed.
                val metadata = target as SerialExecutor
                (metadata.current as AtomicReference<Any?>).set(null)
                val reference = metadata.state as AtomicMarkableReference<BoundedCache>
                val keys = synchronized(metadata) {
                    if (!reference.isMarked) return
                    reference.set(reference.reference, false)
                    reference.reference.keys
                }
                (metadata.lock as ClientHolder).writeKeys(keys, metadata.executing)
            }
        }
    }
}
