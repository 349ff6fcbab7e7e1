// Stand-in for the Flutter plugin interface (io.flutter.embedding.engine.plugins), which no registry serves.
package io.flutter.embedding.engine.plugins

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger

interface FlutterPlugin {
    fun onAttachedToEngine(binding: FlutterPluginBinding)
    fun onDetachedFromEngine(binding: FlutterPluginBinding)

    class FlutterPluginBinding(val applicationContext: Context, val binaryMessenger: BinaryMessenger,
        val platformViewRegistry: io.flutter.plugin.platform.PlatformViewRegistry)
}
