// Stand-in for a task continuation that turns a result into the next task (Play services style).
package tasks

import com.google.android.gms.tasks.Task

interface TaskSupplier {
    fun then(o: Any?): Task<*>
}
