// Stand-in for the Firebase core Flutter plugin, which no registry serves: its plugin registry and the
// app deletion it runs on its worker.
package plugins

import app.scanner.bridge.DispatchRunnable
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Executors

object FirebaseCoreBridge {
    /** The plugins that registered with the core plugin, by channel name. */
    @JvmField val registry = HashMap<String, Any>()
    private val worker = Executors.newCachedThreadPool()

    /** Deletes the app named [name]; the task completes once it is gone. */
    @JvmStatic
    fun deleteApp(name: String): Task<Any?> {
        val source = TaskCompletionSource<Any?>()
        worker.execute(DispatchRunnable(24, name, source))
        return source.task
    }
}
