// Stand-in for task continuations and listeners (Play services style): success, failure, cancel.
package tasks

import com.google.android.gms.tasks.Task

interface TaskSupplier {
    fun then(o: Any?): Task<*>
}

// Stand-ins for the camera library's lazily built shared objects and its main-thread executor.
class PromptSingleton(@JvmField val kind: Int) {
    companion object {
        @JvmField var instance: PromptSingleton? = null
    }
}

class SettingsSingleton(@JvmField val kind: Int) {
    companion object {
        @JvmField var instance: SettingsSingleton? = null
    }
}

class LockoutSingleton {
    companion object {
        @JvmField var instance: LockoutSingleton? = null
    }
}

/** Runs each task on the handler's thread. */
class MainHandlerExecutor(private val handler: android.os.Handler) : java.util.concurrent.Executor {
    override fun execute(command: Runnable) {
        if (!handler.post(command)) throw java.util.concurrent.RejectedExecutionException("$handler is shutting down")
    }
}

object ExecutorHolder {
    @JvmField var executor: MainHandlerExecutor? = null
}

/** Told of a task's result. */
interface SuccessListener {
    fun onMessage(message: Any?)
}

/** Told of a task's failure. */
interface FailureListener {
    fun onError(err: Exception)
}

/** Play services' cancel listener (served) under the name the binder callback uses. */
typealias CancelListener = com.google.android.gms.tasks.OnCanceledListener

/** Work that can be cancelled with an optional cause. */
fun interface Cancellable {
    fun cancel(cause: Throwable?)
}
