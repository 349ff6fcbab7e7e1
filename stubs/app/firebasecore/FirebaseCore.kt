// Stand-in for the Firebase core Flutter plugin, which no registry serves: the Dart side asks it on its
// host-API channels to initialize and delete an app; the app's options, auth domains and init result.
package app.firebasecore

import android.content.Context
import app.dispatch.CallbackTask
import app.scanner.bridge.DispatchRunnable
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Task
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin

/** The options the Dart side sends, by their field names. */
class FirebaseOptionsArgs(map: Map<*, *>) {
    @JvmField val apiKey = map["apiKey"] as String?
    @JvmField val applicationId = map["appId"] as String?
    @JvmField val messagingSenderId = map["messagingSenderId"] as String?
    @JvmField val projectId = map["projectId"] as String?
    @JvmField val authDomain = map["authDomain"] as String?
    @JvmField val databaseUrl = map["databaseURL"] as String?
    @JvmField val storageBucket = map["storageBucket"] as String?
    @JvmField val trackingId = map["trackingId"] as String?
}

/** What the Dart side gets back for an initialized app. */
class AppInitResult(@JvmField val name: String, @JvmField val options: Map<String, Any?>) {
    fun toList(): List<Any?> = listOf(name, options)
}

class FirebaseCoreBridge : FlutterPlugin {
    lateinit var context: Context

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        BasicMessageChannel(binding.binaryMessenger, INITIALIZE_APP, StandardMessageCodec.INSTANCE)
            .setMessageHandler { message, reply ->
                val args = message as List<*>
                val completion = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(
                    CallbackTask(this, FirebaseOptionsArgs(args[1] as Map<*, *>), args[0] as String, completion, 7)
                )
                answer(completion.task, reply) { listOf((it as AppInitResult).toList()) }
            }
        BasicMessageChannel(binding.binaryMessenger, DELETE, StandardMessageCodec.INSTANCE).setMessageHandler { message, reply ->
            val completion = TaskCompletionSource<Any?>()
            FlutterFirebasePlugin.cachedThreadPool.execute(DispatchRunnable(24, (message as List<*>)[0], completion))
            answer(completion.task, reply) { listOf(null) }
        }
    }

    private fun answer(task: Task<Any?>, reply: BasicMessageChannel.Reply<Any?>, success: (Any?) -> List<Any?>) =
        task.addOnCompleteListener(Runnable::run) {
            reply.reply(if (it.isSuccessful) success(it.result) else listOf(it.exception!!.javaClass.simpleName, it.exception!!.message, null))
        }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    companion object {
        const val INITIALIZE_APP = "dev.flutter.pigeon.firebase_core_platform_interface.FirebaseCoreHostApi.initializeApp"
        const val DELETE = "dev.flutter.pigeon.firebase_core_platform_interface.FirebaseAppHostApi.delete"
        @JvmField val authDomains: MutableMap<String, String> = HashMap()
        /** The apps' entries (auth domains) by app name, as the delete reads them to forget an app's. */
        @JvmField val registry = authDomains
    }
}
