// Stand-in for the crash reporter's persisting task, which no registry serves.
package app.dispatch

import crashlytics.UserMetadata
import java.util.concurrent.atomic.AtomicMarkableReference

/** Kind 6: persists the user id of a [UserMetadata] if it is marked, and clears the mark. */
class TaskWrapper(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (kind != 6) return
        val metadata = target as UserMetadata
        @Suppress("UNCHECKED_CAST")
        val reference = metadata.storedValue as AtomicMarkableReference<String?>
        synchronized(reference) {
            if (!reference.isMarked) return
            metadata.persistedUserId = reference.reference
            reference.set(reference.reference, false)
        }
    }
}
