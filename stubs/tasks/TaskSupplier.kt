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

// Stand-ins for Play services task internals (the public task API is served): the listeners that
// continue a task with another, the failure listener holder, and the immediate executor.
object ListenerExecutors {
    @JvmField val immediate = java.util.concurrent.Executor { it.run() }
}

/** Turns a finished task into the next task. */
fun interface ContinuationStep {
    fun then(task: Task<*>): Any?
}

/** The task a continuation completes. */
class ResultSource {
    @JvmField val source = com.google.android.gms.tasks.TaskCompletionSource<Any?>()

    fun setFailure(e: Exception) = source.trySetException(e)
}

/** Base of the listeners that finish [resultSource] with the next task's outcome. */
abstract class NextTaskListener : com.google.android.gms.tasks.OnSuccessListener<Any?>, com.google.android.gms.tasks.OnFailureListener,
    com.google.android.gms.tasks.OnCanceledListener {
    @JvmField val resultSource = ResultSource()
    @JvmField var canceled = false

    fun fail(e: Exception) = resultSource.setFailure(e)
    override fun onSuccess(result: Any?) { resultSource.source.trySetResult(result) }
    override fun onFailure(e: Exception) { fail(e) }
    override fun onCanceled() {
        canceled = true
        resultSource.setFailure(java.util.concurrent.CancellationException())
    }
}

/** Continues a finished task with [step] on [executor] (app.auth.WorkerRunnable kind 7). */
class ContinuationListener(private val executor: java.util.concurrent.Executor, @JvmField val step: ContinuationStep) : NextTaskListener() {
    fun onComplete(task: Task<*>) = executor.execute(app.auth.WorkerRunnable(this, task))
}

/**
 * With a [TaskSupplier] as [delegate], continues a successful task's result with it (kind 9); otherwise
 * [delegate] is the lock of [failureListener], told a failed task's exception (kind 8).
 */
class CompletionListener(private val executor: java.util.concurrent.Executor, @JvmField val delegate: Any, @JvmField var failureListener: Any? = null) :
    NextTaskListener() {
    fun onComplete(task: Task<*>) {
        if (delegate is TaskSupplier) executor.execute(app.auth.WorkerRunnable(this, task, 0.toByte()))
        else if (!task.isSuccessful && !task.isCanceled) executor.execute(app.auth.WorkerRunnable(this, task))
    }
}

/** Told of a task's result. */
interface SuccessListener {
    fun onMessage(message: Any?)
}

/** Told of a task's failure; as Play services' failure listener (a task continuation's), it is told the same way. */
interface FailureListener : com.google.android.gms.tasks.OnFailureListener {
    fun onError(err: Exception)

    override fun onFailure(e: Exception) = onError(e)
}

/** Work that can be cancelled with an optional cause. */
fun interface Cancellable {
    fun cancel(cause: Throwable?)
}
