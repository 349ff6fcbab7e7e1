// Stand-in for the Firebase core Flutter plugin, which no registry serves: its plugin registry, the app
// deletion it runs on its worker, and its method channel.
package plugins

import app.scanner.bridge.DispatchRunnable
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel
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

class FirebaseCorePlugin : FlutterPlugin {
    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also {
            it.setMethodCallHandler { call, result ->
                if (call.method != "FirebaseApp#delete") return@setMethodCallHandler result.notImplemented()
                FirebaseCoreBridge.deleteApp(call.argument<String>("appName")!!).addOnCompleteListener { task ->
                    if (task.isSuccessful) result.success(null) else result.error(null, "firebase_core", task.exception?.message)
                }
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
    }

    companion object {
        const val CHANNEL = "plugins.flutter.io/firebase_core"
    }
}
