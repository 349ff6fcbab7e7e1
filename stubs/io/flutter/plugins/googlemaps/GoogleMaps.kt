// Stand-in for the maps Flutter plugin on the engine (no registry serves it or the maps SDK; a map has no
// tiles): "heatmaps#update" builds each added heatmap's options through the app's heatmap options sink.
package io.flutter.plugins.googlemaps

import channel.handlers.ChannelHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import shapes.ShapeParams

class GoogleMapsPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    /** The map's heatmaps by id: their built options. */
    val heatmaps = LinkedHashMap<String, ShapeParams>()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) =
        MethodChannel(binding.binaryMessenger, "plugins.flutter.dev/google_maps_android").setMethodCallHandler(this)

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    /** "heatmaps#update" {heatmapsToAdd: [{heatmapId, radius?, opacity?, maxIntensity?, data}], heatmapIdsToRemove?}. */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != "heatmaps#update") return result.notImplemented()
        try {
            for (heatmap in call.argument<List<Map<*, *>>>("heatmapsToAdd").orEmpty()) {
                val sink = ChannelHandler(25)
                (heatmap["radius"] as Int?)?.let(sink::setRadius)
                (heatmap["opacity"] as Double?)?.let(sink::setOpacity)
                (heatmap["maxIntensity"] as Double?)?.let(sink::setMaxIntensity)
                sink.setWeightedData(ArrayList(heatmap["data"] as List<*>))
                heatmaps[heatmap["heatmapId"] as String] = sink.target as ShapeParams
            }
            call.argument<List<String>>("heatmapIdsToRemove")?.forEach { heatmaps.remove(it) }
            result.success(null)
        } catch (e: IllegalArgumentException) {
            result.error(null, "IllegalArgumentException", e.message)
        }
    }
}
