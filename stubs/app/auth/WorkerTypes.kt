// Stand-ins for library types in app.auth, which no registry serves: the scanner plugin's orientation
// codec, the barcode library's close-event values, the progress callback of a future, the future it
// reads, a message formatter and a to-string helper.
package app.auth

import channel.handlers.DeviceOrientation
import holders.MappedFlow
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object ChannelCodec {
    /** The orientation as Dart names it. */
    @JvmStatic
    fun encodeOrientation(orientation: DeviceOrientation): Any = orientation.name
}

enum class ModelType { TYPE_THICK, TYPE_THIN }

enum class EventName { ON_DEVICE_BARCODE_CLOSE }

class ModelInfo(@JvmField val holder: Any?)

/** A future whose state is a [SyncTarget]: its value is its result, or a [FailureHolder] once it failed. */
open class PendingFuture : SyncTarget(), Future<Any?> {
    override fun isDone() = value != null
    override fun isCancelled() = false
    override fun cancel(mayInterruptIfRunning: Boolean) = false

    override fun get(): Any? {
        val v = value ?: throw IllegalStateException("not done")
        if (v is FailureHolder) throw ExecutionException(v.exception)
        return v
    }

    override fun get(timeout: Long, unit: TimeUnit) = get()
}

/** Progress of one key, reported to its listener once complete. */
class ProgressTracker {
    @JvmField val lock = Any()
    @JvmField var progress = 0f
    @JvmField val busy = AtomicBoolean(false)
    val reports = ArrayList<String>()

    fun refresh(force: Boolean) {}

    fun report(owner: Any?, key: String, progress: Float, listener: ((Float) -> Unit)?) {
        reports.add("$owner/$key=$progress")
        listener?.invoke(progress)
    }
}

/** Hands a future's progress to its tracker, or its failure to [failureListener]. */
class ProgressCallback(
    @JvmField val tracker: ProgressTracker,
    @JvmField val owner: Any?,
    @JvmField val key: String,
    @JvmField val listener: ((Float) -> Unit)?,
    private val failureListener: (Throwable?) -> Unit,
) {
    fun onFailure(t: Throwable?) = failureListener(t)

    override fun toString() = "ProgressCallback{$key}"
}

object MessageFormatter {
    /** [template] with its first %s replaced by [arg]; with no %s, the argument is appended in brackets. */
    @JvmStatic
    fun format(template: String, arg: Any?): String {
        val i = template.indexOf("%s")
        return if (i < 0) "$template [$arg]" else template.substring(0, i) + arg + template.substring(i + 2)
    }
}

/** Builds "Name{value, ...}" from a chain of value holders that starts at an empty head. */
class CaptureCallbackHolder(private val className: String) {
    private val head = MappedFlow(0)
    @JvmField var tail: Any = head

    override fun toString(): String {
        val values = ArrayList<String>()
        var node = head.next
        while (node != null) {
            values.add(node.value.toString())
            node = node.next
        }
        return values.joinToString(", ", "$className{", "}")
    }
}
