// Stand-in for Flutter's activity (io.flutter.embedding.android), which no registry serves: it makes
// the engine, lets the subclass configure it, attaches the engine's plugins to the activity, and reports
// its lifecycle and window focus on the engine's lifecycle channel, and hands permission answers to the plugins.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import channel.handlers.LifecycleState
import io.flutter.embedding.engine.FlutterEngine

open class FlutterActivity : androidx.fragment.app.FragmentActivity() {
    var flutterEngine: FlutterEngine? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val engine = FlutterEngine(this)
        flutterEngine = engine
        configureFlutterEngine(engine)
        engine.plugins.attachToActivity(this)
    }

    override fun onResume() {
        super.onResume()
        updateLifecycle(LifecycleState.RESUMED)
    }

    override fun onPause() {
        updateLifecycle(LifecycleState.INACTIVE)
        super.onPause()
    }

    override fun onStop() {
        updateLifecycle(LifecycleState.PAUSED)
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val channel = flutterEngine?.lifecycleChannel ?: return
        channel.updateLifecycle(channel.state as LifecycleState?, hasFocus)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        flutterEngine?.plugins?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        updateLifecycle(LifecycleState.DETACHED)
        flutterEngine?.plugins?.removeAll()
        super.onDestroy()
    }

    private fun updateLifecycle(state: LifecycleState) {
        val channel = flutterEngine?.lifecycleChannel ?: return
        channel.updateLifecycle(state, channel.executing)
    }

    /** As Flutter's activity does: the app's generated registrant, where there is one, adds its plugins. */
    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        val registrant = try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
        } catch (e: ClassNotFoundException) {
            return
        }
        registrant.getMethod("registerWith", FlutterEngine::class.java).invoke(null, flutterEngine)
    }
}
