// Stand-in for the crash reporter's core, which no registry serves: no report is sent; the controller
// keeps the errors it handled under the settings in force, and the user metadata (user id, custom and
// internal keys) is written to the current session's files by the disk worker.
package crashlytics

import app.crashlytics.CrashlyticsSessionWriter
import app.crashlytics.FileStore
import app.dispatch.CallbackTask
import app.dispatch.MultiTypeWrapper
import app.util.SerialExecutor
import cache.BoundedCache
import common.RuntimeHandle
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicMarkableReference
import org.json.JSONObject
import settings.SettingsData

/** Counts the fatal errors recorded on demand and those dropped. */
class OnDemandCounter {
    @JvmField val recordedEvents: Any = AtomicInteger()
    @JvmField val droppedEvents: Any = AtomicInteger()
}

/** The user data: the user id (marked while it still needs persisting), the custom and internal keys, and the session they are written to. */
class UserMetadata(@JvmField val workers: Workers, @JvmField val writer: CrashlyticsSessionWriter) {
    @JvmField val storedValue = AtomicMarkableReference<String?>(null, false)
    val markedValue get() = storedValue
    val executor get() = workers
    @JvmField val customKeys = SerialExecutor(this, false)
    @JvmField val internalKeys = SerialExecutor(this, true)
    @Volatile lateinit var sessionId: String

    /** Writes [keys] to the current session's files. */
    fun writeKeys(keys: Map<String, String>, isInternal: Boolean) = writer.writeMetadata(sessionId, keys, isInternal)

    /** Starts session [id] after the writes queued before it, and writes the user id and custom keys to its files. */
    fun setNewSession(id: String) {
        workers.diskWriter.submit {
            sessionId = id
            CallbackTask(this, id, ((customKeys.state as AtomicMarkableReference<*>).reference as BoundedCache).keys, emptyList<Any>(), 3).run()
        }
    }
}

class CrashController(@JvmField val userMetadata: UserMetadata) {
    val flags = LinkedHashMap<String, Boolean>()
    val handledErrors = ArrayList<Throwable>()
    @JvmField var settingsProvider: Any? = null
    @JvmField var onDemandCounter: OnDemandCounter? = null

    init {
        userMetadata.setNewSession(UUID.randomUUID().toString())
    }

    fun setInternalKey(key: String, value: String) {
        userMetadata.internalKeys.setKey(key, value)
    }

    @Synchronized
    fun setFlag(name: String, value: Boolean) {
        flags[name] = value
    }

    /** Records [error] when the settings collect reports, else drops it; a fatal error ends the session. */
    @Synchronized
    fun handleException(settingsProvider: Any, thread: Thread, error: Throwable, onDemand: Boolean) {
        val collect = (settingsProvider as SettingsData).collectReports
        if (collect) handledErrors.add(error)
        if (onDemand) ((if (collect) onDemandCounter?.recordedEvents else onDemandCounter?.droppedEvents) as AtomicInteger?)?.incrementAndGet()
        userMetadata.setNewSession(UUID.randomUUID().toString())
    }
}

/** The reporter's worker threads: the common worker and the disk writer. */
class Workers {
    @JvmField val common = Executors.newSingleThreadExecutor()
    @JvmField val diskWriter = Executors.newSingleThreadExecutor()
    val worker get() = diskWriter
}

/** The reporter over its files under [root]; its settings come from the cached settings file or the defaults. */
class CrashReporter(root: File) {
    @JvmField val onDemandCounter = OnDemandCounter()
    @JvmField val workers = Workers()
    @JvmField val controller = CrashController(UserMetadata(workers, CrashlyticsSessionWriter(FileStore(root)))).also {
        it.onDemandCounter = onDemandCounter
        val cached = File(root, "settings.json")
        it.settingsProvider = MultiTypeWrapper(object : RuntimeHandle {}, 0)
            .parseSettings(JSONObject(if (cached.exists()) cached.readText() else DEFAULT_SETTINGS))
    }

    companion object {
        const val DEFAULT_SETTINGS = "{\"settings_version\":3,\"cache_duration\":86400,\"features\":{\"collect_reports\":true}}"
    }
}
