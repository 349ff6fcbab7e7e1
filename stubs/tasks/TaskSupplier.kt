// Stand-in for task continuations and listeners (Play services style): success, failure, cancel.
package tasks

import com.google.android.gms.tasks.Task

interface TaskSupplier {
    fun then(o: Any?): Task<*>
}

/** Told of a task's result. */
interface SuccessListener {
    fun onMessage(message: Any?)
}

/** Told of a task's failure. */
interface FailureListener {
    fun onError(err: Exception)
}

/** Told that a task was cancelled. */
interface CancelListener {
    fun onCanceled()
}
