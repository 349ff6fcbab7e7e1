// Stand-in for Flutter's activity (io.flutter.embedding.android), which no registry serves: it makes
// the engine, lets the subclass configure it, and attaches the engine's plugins to the activity.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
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

    override fun onDestroy() {
        flutterEngine?.plugins?.removeAll()
        super.onDestroy()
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
