// Stand-in for the crash reporter's core, which no registry serves: no report is written or sent; the
// controller keeps its internal keys, flags and the errors it handled, and the user id it persisted.
package crashlytics

import executors.ListenerRegistry
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicMarkableReference

/** Counts the fatal errors recorded on demand and those dropped. */
class OnDemandCounter {
    @JvmField val recordedEvents: Any = AtomicInteger()
    @JvmField val droppedEvents: Any = AtomicInteger()
}

/** The user data: the user id (marked while it still needs persisting) and its writer. */
class UserMetadata {
    @JvmField val storedValue: Any = AtomicMarkableReference<String?>(null, false)
    @JvmField val executor: Any = ListenerRegistry()
    /** The user id as persisted. */
    @Volatile @JvmField var persistedUserId: String? = null
}

class CrashController {
    val internalKeys = LinkedHashMap<String, String>()
    val flags = LinkedHashMap<String, Boolean>()
    val handledErrors = ArrayList<Throwable>()
    @JvmField var settingsProvider: Any? = null
    @JvmField val userMetadata = UserMetadata()
    @JvmField var onDemandCounter: OnDemandCounter? = null

    @Synchronized
    fun setInternalKey(key: String, value: String) {
        internalKeys[key] = value
    }

    @Synchronized
    fun setFlag(name: String, value: Boolean) {
        flags[name] = value
    }

    /** Records [error] as a report of [thread]; one recorded on demand counts as recorded. */
    @Synchronized
    fun handleException(settingsProvider: Any, thread: Thread, error: Throwable, onDemand: Boolean) {
        handledErrors.add(error)
        if (onDemand) (onDemandCounter?.recordedEvents as AtomicInteger?)?.incrementAndGet()
    }
}

/** The reporter's worker threads. */
class Workers {
    @JvmField val common = Executors.newSingleThreadExecutor()
}

class CrashReporter {
    @JvmField val onDemandCounter = OnDemandCounter()
    @JvmField val controller = CrashController().also { it.onDemandCounter = onDemandCounter }
    @JvmField val workers = Workers()
}
